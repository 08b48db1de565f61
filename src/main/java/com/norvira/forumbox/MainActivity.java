/*
 * Hosts the web front end in a WebView and exposes a native bridge to page scripts under the name
 * "Android". The start page's path and query are built from shared state in Sys. onCreate
 * configures the view and registers the activity as Sys.main. It then installs a client that hides
 * the wait dialog when a page finishes and hands tel links to the dialer, and calls AnaEkranGiris
 * to load the page. Once that load has been issued, AnaEkran is true, so onDestroy kills every
 * running process named after the package.
 */
package com.norvira.forumbox;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.norvira.forumbox.classes.GenelServis;
import com.norvira.forumbox.classes.Sys;
import com.norvira.forumbox.classes.WebAppInterface;

public class MainActivity extends AppCompatActivity {
    private static final String TAG = "ForumBox Ana Ekran";

    Dialog dialog;
    /**
     * Base address that AnaEkranGiris prefixes directly to the page name and ".aspx", so it has to
     * keep its trailing slash.
     */
    public String genelUrl="https://app.shopping.example/";
    /**
     * Becomes true only after the start page load is issued, and gates the process kill in
     * onDestroy.
     */
    boolean AnaEkran=false;
    WebView webview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // Other classes reach the current activity through Sys.main; AsyncClass, for example,
        // shows its result alert on it.
        Sys.main=this;
        webview = findViewById(R.id.web);
        // Scripts in pages loaded after this call can reach the WebAppInterface methods through a
        // global object named "Android", so it is registered before any loadUrl.
        webview.addJavascriptInterface(new WebAppInterface(this), "Android");
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setAllowFileAccess(false);
        webview.getSettings().setLoadWithOverviewMode(true);

        // Remote inspection of the web contents is enabled only when the installed app carries the
        // debuggable flag.
        if (0 != ( getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE ) ) {
            webview.setWebContentsDebuggingEnabled(true);
        }

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The dialog comes from AnaEkranGiris and is dismissed on every finished page, not
                // only on the first one.
                if (dialog != null)
                    dialog.dismiss();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A URL starting with "tel" opens the dialer pre-filled with it and is consumed by
                // returning true; any other URL returns false, so the WebView loads it itself.
                if (url.startsWith("tel")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        });
        webview.requestFocus(View.FOCUS_DOWN);
        // On touch down or up the WebView takes focus back if it has lost it, so page input fields
        // can receive key input; returning false still lets the WebView handle the touch.
        webview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });
        AnaEkranGiris();
    }

    // Opens Mesajlar instead of AnaSayfa when an extra key starts with "google"
    public void AnaEkranGiris() {
        // The wait dialog stays up until onPageFinished dismisses it.
        dialog = Sys.setDialog(this, "L\u00fctfen Bekleyin.");
        String MusteriID="";
        if(Sys.MusteriBilgi!=null) {
            // Stays empty when no customer is loaded, so the query then carries no mblg parameter.
            MusteriID = "&mblg="+Sys.MusteriBilgi.MusteriID;
        }
        String SayfaYon="AnaSayfa";
        if(getIntent().getExtras()!=null) {
            // Firebase Cloud Messaging puts keys starting with "google" into the extras when a
            // notification is tapped, and SplashScreen forwards them here. Any such key switches
            // the target page to Mesajlar.
            for(String key:getIntent().getExtras().keySet()) {
                if(key.startsWith("google")) {
                    SayfaYon="Mesajlar";
                    break;
                }
            }
        }
        // Format indexes are 1 base URL, 4 page, 5 version code, 2 device ID and 3 customer part.
        // With no customer and no google key this gives the base URL +
        // "AnaSayfa.aspx?Nerden=Android&mblvr=34&dky=" + the device ID.
        webview.loadUrl(String.format("%1$s%4$s.aspx?Nerden=Android&mblvr=%5$s&dky=%2$s%3$s",genelUrl,Sys.GetDeviceID(),MusteriID,SayfaYon, BuildConfig.VERSION_CODE));
        AnaEkran=true;
    }

    @Override
    public void onDestroy(){
        if(AnaEkran){
            ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
            // Kills each process whose name equals the package name, ignoring case, and that
            // includes the app's own main process.
            for(ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if(info.processName.equalsIgnoreCase(this.getPackageName()))
                    android.os.Process.killProcess(info.pid);
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never steps through the WebView history. It always asks before exiting, only the
        // positive button finishes the activity, and returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlertDialog.Builder b = new AlertDialog.Builder(this);
            b.setTitle("\u00c7\u0131kmak \u0130stedi\u011finizden Eminmisiniz ?");
            b.setPositiveButton("Evet", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MainActivity.this.finish();
                }
            });
            b.setNegativeButton("Hay\u0131r", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            b.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void StartServis() {
        PendingIntent pending = PendingIntent.getBroadcast(
                this,
                0,
                new Intent(this, GenelServis.class),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
    }
}
