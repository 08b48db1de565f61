/*
 * Checks the launch path. The splash registers the device and its push token with the server,
 * marks it registered and starts WelcomeActivity with Ekran 1 and the launch extras. The welcome
 * screen appears only on the first launch, and an address saved by Sys.SetServisUrl is the one
 * called after a restart.
 */
package com.norvira.forumbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norvira.forumbox.classes.Sys;
import com.norvira.forumbox.stub.WebServisStub;

import org.junit.Test;

public class LaunchTest extends AppHarness {
    @Test
    public void launchRegistersTheDeviceAndItsPushIdThenOpensWelcome() {
        Bundle extras = new Bundle();
        // A google.message_id extra must reach WelcomeActivity unchanged.
        extras.putString("google.message_id", "m1");
        Activity splash = launch(extras);

        assertFalse(Sys.NotificationTokenID.isEmpty());
        assertEquals(Sys.NotificationTokenID, servis.pushIds.get(DEVICE_ID));
        assertEquals("Android", servis.devices.get(DEVICE_ID).get("systemName"));
        assertTrue(Sys.isKayitli());
        Intent welcome = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertEquals(1, welcome.getIntExtra("Ekran", 0));
        assertEquals("m1", welcome.getStringExtra("google.message_id"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void welcomeShowsOnTheFirstLaunchOnlyAndPassesTheExtrasOn() {
        launch(null);
        Activity welcome = next();
        assertFalse(welcome.isFinishing());
        welcome.findViewById(R.id.btn_next).performClick();
        Activity main = next();
        assertTrue(main instanceof MainActivity);
        assertEquals(1, main.getIntent().getIntExtra("Ekran", 0));

        // newProcess clears only Sys's statics, so the stored first-launch flag is kept. This time
        // WelcomeActivity finishes in onCreate and goes straight on to MainActivity.
        newProcess();
        launch(null);
        assertTrue(next().isFinishing());
        assertTrue(next() instanceof MainActivity);
    }

    @Test
    public void savedServiceAddressIsUsedAfterARestartAndAnEmptyOneIsRefused() throws Exception {
        launch(null);
        WebServisStub other = new WebServisStub();
        String otherUrl = other.start();
        try {
            assertTrue(Sys.SetServisUrl(otherUrl));
            // The empty address gets false and must not replace the saved one, as the next launch
            // shows.
            assertFalse(Sys.SetServisUrl(""));
            newProcess();
            launch(null);
            assertEquals(otherUrl, Sys.SistemUrl);
            // The push id arriving at the other server proves the restarted app called the newly
            // saved address.
            assertEquals(Sys.NotificationTokenID, other.pushIds.get(DEVICE_ID));
        } finally {
            other.stop();
        }
    }
}
