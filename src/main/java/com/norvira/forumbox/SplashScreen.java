/*
 * Splash step that registers itself as Sys.main, initialises the services in Sys, logs any launch
 * extras and asks Firebase Messaging for the registration token. On success the token is stored in
 * Sys.NotificationTokenID and sent through Sys.PushIDset; on failure only a warning is logged. In
 * both cases islembasla then opens WelcomeActivity after a delay, passing the original extras
 * along.
 */
package com.norvira.forumbox;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.norvira.forumbox.classes.Sys;

public class SplashScreen extends AppCompatActivity {
    private static final String TAG = "ForumboxSplashScreen";
    /**
     * Keeps the launch extras so they can be forwarded; it stays null when the activity starts
     * without extras.
     */
    Bundle GelenMesaj = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        Sys.main=this;
        Sys.ServisInit();
        if (getIntent().getExtras() != null) {
            GelenMesaj = getIntent().getExtras();
            for (String key : getIntent().getExtras().keySet()) {
                Object value = getIntent().getExtras().get(key);
                Log.d(TAG, "Key: " + key + " Value: " + value);
            }
        }
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w(getString(R.string.app_name), "Fetching FCM registration token failed", task.getException());
                        }
                        else {
                            // Get new FCM registration token
                            String token = task.getResult();
                            Log.d(getString(R.string.app_name)+" Token:", token);

                            Sys.NotificationTokenID=token;
                            Sys.PushIDset();
                        }
                        // Called from both branches, so the app moves on whether or not the token
                        // request succeeded.
                        islembasla();
                    }
                });
    }

    private void islembasla() {
        // The 3500 ms delay counts from when the token task completes, not from onCreate. The
        // Handler binds to the main thread's looper, because completion listeners without an
        // executor run there.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Sys.isLogin();
                Bundle paket=new Bundle();
                paket.putInt("Ekran", 1);
                // putAll runs after putInt, so an incoming extra also named "Ekran" would replace
                // the value 1.
                if(GelenMesaj!=null)
                    paket.putAll(GelenMesaj);
                Intent _intent = new Intent(SplashScreen.this, WelcomeActivity.class);
                _intent.putExtras(paket);
                SplashScreen.this.startActivity(_intent);
                // Finishing removes the splash from the back stack, so Back from the next screen
                // does not return here.
                SplashScreen.this.finish();
            }
        }, 3500);

    }
}
