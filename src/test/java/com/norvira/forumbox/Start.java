package com.norvira.forumbox;

import android.app.Activity;

import com.norvira.forumbox.classes.Sys;

import org.junit.Test;

/**
 * The start, not a test (surefire's default run leaves it out): launches the app from its launcher
 * intent under Robolectric, against the web service stand-in, and prints what happens.
 */
public class Start extends AppHarness {
    @Test
    public void start() {
        System.out.println("web service stand-in: " + servisUrl);
        Activity screen = launch(null);
        System.out.println("screen: " + screen.getLocalClassName() + " (3.5 s passed)");
        System.out.println("stand-in was told: push id " + servis.pushIds.get(DEVICE_ID)
                + ", device " + DEVICE_ID + " registered: " + servis.devices.containsKey(DEVICE_ID));
        System.out.println("KayitBilgi.txt: " + Sys.readFromFile(Sys.KayitBilgi));
        screen = next();
        System.out.println("screen: " + screen.getLocalClassName() + ", Ekran=" + screen.getIntent().getIntExtra("Ekran", 0));
        if (!screen.isFinishing()) {
            System.out.println("pressing the welcome screen's button");
            screen.findViewById(R.id.btn_next).performClick();
        }
        screen = next();
        System.out.println("screen: " + screen.getLocalClassName() + ", WebView loads " + loadedUrl(screen));
    }
}
