/*
 * Drives MainActivity's WebView screen: the page URL it loads, its loading dialog, link handling
 * and the back-key question. It also drives the JavaScript bridge, WebAppInterface, whose methods
 * show toasts, save a logged-in customer and reopen the screen. Every expected address comes from
 * PAGE, with the page name filled in; a saved customer adds &mblg with its MusteriID.
 */
package com.norvira.forumbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.norvira.forumbox.classes.Sys;
import com.norvira.forumbox.classes.WebAppInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppHarness {
    private static final String CUSTOMER = "[{\"MusteriID\":\"77\",\"Adi\":\"Ay\u015fe\",\"Soyadi\":\"Y\u0131lmaz\"}]";
    private static final String PAGE = "https://app.shopping.example/%s.aspx?Nerden=Android&mblvr=34&dky=" + DEVICE_ID;

    private static WebView web(MainActivity main) {
        return main.findViewById(R.id.web);
    }

    private static WebAppInterface bridge(MainActivity main) {
        // Gets the object the activity registered under the script name Android, so tests call its
        // methods as page script would.
        return (WebAppInterface) shadowOf(web(main)).getJavascriptInterface("Android");
    }

    @Test
    public void mainPageLoadsBehindTheProgressAndAPushOpensMessages() {
        MainActivity main = openMain(null);
        assertEquals(String.format(PAGE, "AnaSayfa"), loadedUrl(main));
        assertFalse(web(main).getSettings().getAllowFileAccess());
        assertEquals("L\u00fctfen Bekleyin.", ((TextView) main.dialog.findViewById(R.id.loading_msg)).getText().toString());
        assertTrue(main.dialog.isShowing());
        // Robolectric's WebView loads nothing, so the test calls onPageFinished by hand; the
        // loading dialog must close then.
        shadowOf(web(main)).getWebViewClient().onPageFinished(web(main), loadedUrl(main));
        assertFalse(main.dialog.isShowing());

        newProcess();
        Bundle push = new Bundle();
        push.putString("google.message_id", "m1");
        // With a message id extra after a fresh process, the WebView opens Mesajlar instead of
        // AnaSayfa.
        assertEquals(String.format(PAGE, "Mesajlar"), loadedUrl(openMain(push)));
    }

    @Test
    public void phoneLinkOpensTheDialerAndOtherLinksStay() {
        MainActivity main = openMain(null);
        WebViewClient client = shadowOf(web(main)).getWebViewClient();
        // A tel: link returns true, meaning the app handled it, and starts ACTION_DIAL with the
        // same URI.
        assertTrue(client.shouldOverrideUrlLoading(web(main), "tel:4441234"));
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4441234", dial.getDataString());
        // Any other link returns false, so the WebView loads it itself and no screen starts.
        assertFalse(client.shouldOverrideUrlLoading(web(main), "http://app.shopping.example/Kampanyalar.aspx"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void backKeyAsksAndOnlyEvetCloses() {
        MainActivity main = openMain(null);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("\u00c7\u0131kmak \u0130stedi\u011finizden Eminmisiniz ?", shadowOf(ask).getTitle().toString());
        // The negative button leaves the activity running; only the positive one, pressed below,
        // finishes it.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(main.isFinishing());

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(main.isFinishing());
    }

    @Test
    public void showToastShowsTheText() {
        bridge(openMain(null)).showToast("Ho\u015f geldiniz");
        assertEquals("Ho\u015f geldiniz", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void musteriLoginSavesTheCustomerAndReopensMainWithMblg() {
        MainActivity main = openMain(null);
        // Text that is not JSON leaves MusteriBilgi null and starts no screen.
        bridge(main).MusteriLogin("not json");
        assertNull(Sys.MusteriBilgi);
        assertNull(shadowOf(app).getNextStartedActivity());

        bridge(main).MusteriLogin(CUSTOMER);
        assertEquals("Y\u0131lmaz", Sys.MusteriBilgi.Soyadi);
        // The customer is also written to MusteriBilgi.aho, which
        // savedCustomerIsReadOnTheNextLaunch relies on after newProcess.
        assertTrue(Sys.readFromFile("MusteriBilgi.aho").contains("\"MusteriID\":\"77\""));
        assertEquals(String.format(PAGE, "AnaSayfa") + "&mblg=77", loadedUrl(next()));
    }

    @Test
    public void kisisellestirmeOkClosesAndReopensMainWithEkran2() {
        MainActivity main = openMain(null);
        // Any durum other than Ok leaves the screen alone. Ok finishes it and starts a new one
        // with Ekran 2.
        bridge(main).Kisisellestirme("{\"durum\":\"Hata\"}");
        assertFalse(main.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        bridge(main).Kisisellestirme("{\"durum\":\"Ok\"}");
        assertTrue(main.isFinishing());
        assertEquals(2, shadowOf(app).getNextStartedActivity().getIntExtra("Ekran", 0));
    }

    @Test
    public void savedCustomerIsReadOnTheNextLaunch() {
        bridge(openMain(null)).MusteriLogin(CUSTOMER);
        // newProcess clears MusteriBilgi, so mblg=77 on the next launch can only come from the
        // saved file.
        newProcess();
        assertEquals(String.format(PAGE, "AnaSayfa") + "&mblg=77", loadedUrl(openMain(null)));
    }
}
