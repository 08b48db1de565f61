package com.norvira.forumbox;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;

import com.norvira.forumbox.classes.Sys;
import com.norvira.forumbox.stub.WebServisStub;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/** A device with an id, the web service stand-in running and the app's saved address pointing at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    protected static final String DEVICE_ID = "5f2a9c1e7b3d4a60";
    protected final Application app = RuntimeEnvironment.getApplication();
    protected final WebServisStub servis = new WebServisStub();
    protected String servisUrl;

    @Before
    public void startDevice() throws IOException {
        // AsyncTask's background work runs at once, its onPostExecute when the main looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        servisUrl = servis.start();
        try (FileOutputStream out = app.openFileOutput("servis.txt", 0)) {
            out.write(servisUrl.getBytes());
        }
        newProcess();
    }

    @After
    public void stopServis() {
        servis.stop();
    }

    /** A new process of the app: Sys's statics empty, its files kept; SistemUrl too is empty, so only the saved address is called. */
    protected static void newProcess() {
        Sys.main = null;
        Sys.MusteriBilgi = null;
        Sys.NotificationTokenID = "";
        Sys.SistemUrl = "";
    }

    /** Launches the app from its launcher intent and lets the splash's 3.5 s pass. */
    protected Activity launch(Bundle extras) {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (extras != null) intent.putExtras(extras);
        Activity splash = open(intent);
        idle(3500);
        return splash;
    }

    /** Opens the next screen that the app started, as Android would. */
    protected Activity next() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        return open(intent);
    }

    /** Launches the app and goes on to MainActivity, through the welcome screen's button on a first launch. */
    protected MainActivity openMain(Bundle extras) {
        launch(extras);
        Activity screen = next();
        if (!screen.isFinishing()) screen.findViewById(R.id.btn_next).performClick();
        return (MainActivity) next();
    }

    protected static String loadedUrl(Activity main) {
        return shadowOf((WebView) main.findViewById(R.id.web)).getLastLoadedUrl();
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Activity open(Intent intent) {
        try {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
