/*
 * Exercises the app's work off the main screen against the local SOAP server in servis. This
 * covers the boot receiver starting GenelServis and its repeating alarm, GenelServis turning
 * waiting messages into a notification, AsyncClass calls for QR codes and app actions, the
 * wservisSetDurum history calls, webServis.MusteriIliski and Sys's bitmap encoding. Each test
 * reads the server's public collections (read, qrCodes, actions, history, customers) to see which
 * calls arrived and with what values. Most tests launch the app first, so it has gone through its
 * splash before the calls run.
 */
package com.norvira.forumbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;

import com.norvira.forumbox.classes.AsyncClass;
import com.norvira.forumbox.classes.GenelServis;
import com.norvira.forumbox.classes.Sys;
import com.norvira.forumbox.classes.WebAppInterface;
import com.norvira.forumbox.classes.webServis;
import com.norvira.forumbox.classes.wservisSetDurum;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

public class BackgroundTest extends AppHarness {
    @Test
    public void bootStartsTheServiceAndTheTenSecondAlarm() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // idle(0) lets the paused main looper deliver the broadcast; until then the receiver has
        // not run, and there is no toast, service or alarm to check.
        idle(0);
        assertEquals("Basarili", ShadowToast.getTextOfLatestToast());
        assertEquals(GenelServis.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(10000, alarm.getIntervalMs());
        Intent started = shadowOf(alarm.operation).getSavedIntent();
        assertTrue(shadowOf(alarm.operation).isServiceIntent());
        assertEquals(GenelServis.class.getName(), started.getComponent().getClassName());
        // The alarm's intent carries the device id as its action, the same form startGenelServis
        // builds below.
        assertEquals(DEVICE_ID, started.getAction());
    }

    @Test
    public void waitingMessagesPostANotificationAndTheFirstIsMarkedRead() {
        launch(null);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        startGenelServis();
        // A run with nothing queued must post no notification.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // addMessage numbers messages by count, so these two get IDs 1 and 2 in this order.
        servis.addMessage(DEVICE_ID, "Kampanya ba\u015flad\u0131");
        servis.addMessage(DEVICE_ID, "Etkinlik yar\u0131n");
        startGenelServis();
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("ForumBox App!", shadowOf(posted).getContentTitle());
        assertEquals("Yeni bildiriminiz var", shadowOf(posted).getContentText());
        assertEquals(MainActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
        // After this run only message 1 is marked read, although two were waiting.
        assertEquals(Collections.singleton(1), servis.read);

        startGenelServis();
        // The next run finds only message 2 unread and marks it too.
        assertEquals(new HashSet<>(Arrays.asList(1, 2)), servis.read);
    }

    private void startGenelServis() {
        // startCommand with start id 1 runs one pass of the service, and idle(0) then delivers
        // whatever it posted to the main thread.
        Robolectric.buildService(GenelServis.class, new Intent(app, GenelServis.class).setAction(DEVICE_ID)).create().startCommand(0, 1);
        idle(0);
    }

    @Test
    public void qrCodeReachesTheServiceAndItsAnswerLandsInDonenList() throws Exception {
        AsyncClass qr = new AsyncClass(openMain(null), Sys.ServisBilgileri.QrCodeGonder, "", null);
        // The code string is the only argument; the server files it under the device id the call
        // carried.
        qr.execute("QR-2026-0042");
        idle(0);
        assertEquals(Collections.singletonList("QR-2026-0042"), servis.qrCodes.get(DEVICE_ID));
        // DonenList holds the server's parsed answer, here [{"Sonuc":true}] from QrCodeLoad.
        assertTrue(qr.DonenList.getJSONObject(0).getBoolean("Sonuc"));
    }

    @Test
    public void appActionShowsTheRewardsWonThenOnlyLogs() {
        MainActivity main = openMain(null);
        // Customer 77 is logged in first, so the action is sent for that customer.
        new WebAppInterface(main).MusteriLogin("[{\"MusteriID\":\"77\",\"Adi\":\"Ali\",\"Soyadi\":\"Kaya\"}]");
        servis.addReward("Yaz Festivali", "Sinema Bileti", 50);
        // The second reward has 0 points, and the expected message below has no points line for
        // it: a zero Puan adds no line.
        servis.addReward("K\u0131\u015f \u0130ndirimi", "Kahve", 0);
        new AsyncClass(main, Sys.ServisBilgileri.UygulamaHareketEkle, "", null).execute("IlkGiris");
        idle(0);
        AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Te\u015fekk\u00fcrler", shadowOf(thanks).getTitle().toString());
        // Each reward gives one line, and a non-zero Puan adds a second line with the value
        // printed as a double, 50 becoming 50.0.
        assertEquals("Yaz Festivali kampanyas\u0131ndan Sinema Bileti \u00f6d\u00fcl\u00fcn\u00fc kazand\u0131n\u0131z\n"
                + "50.0 puan kazand\u0131n\u0131z\n"
                + "K\u0131\u015f \u0130ndirimi kampanyas\u0131ndan Kahve \u00f6d\u00fcl\u00fcn\u00fc kazand\u0131n\u0131z\n",
                shadowOf(thanks).getMessage().toString());

        // The server has already given both rewards to customer 77, so this call gets a Sonuc text
        // answer instead of an array.
        new AsyncClass(main, Sys.ServisBilgileri.UygulamaHareketEkle, "", null).execute("AnketDoldurma");
        idle(0);
        // The two action names reach the server as HareketID "0" and "3".
        assertEquals(Arrays.asList("0", "3"), servis.actions);
        // No new dialog opens. Across both calls exactly one log line is expected under the
        // Aktivasyon tag.
        assertSame(thanks, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, ShadowLog.getLogsForTag("Aktivasyon").size());
    }

    @Test
    public void historyCallsReachTheService() {
        launch(null);
        wservisSetDurum.KayitTarihceEkran("Yaz Festivali", Sys.Ekranlar.Kampanyalar);
        wservisSetDurum.KayitTarihceMagaza(12);
        wservisSetDurum.KayitTarihceKmpEtkinlik(3, 4);
        idle(0);
        // The server records each call's parameters in the order they arrived, so these strings
        // also fix that order: Kampanyalar goes as EkranID 4 and the app id as 5, under the name
        // uygulamaID in the first call only.
        assertEquals(Arrays.asList(
                "TarihceEkranV2 {DeviceID=" + DEVICE_ID + ", EkranID=4, EkDeger=Yaz Festivali, uygulamaID=5}",
                "TarihceMagazaV2 {DeviceID=" + DEVICE_ID + ", MgzID=12, UygulamaID=5}",
                "TarihceKampanyaV2 {DeviceID=" + DEVICE_ID + ", KmpID=3, FirsatID=4, UygulamaID=5}"), servis.history);
    }

    @Test
    public void musteriIliskiLinksTheCustomerToTheDevice() {
        launch(null);
        assertTrue(new webServis().MusteriIliski(77));
        // The server keeps the id as the text 77 for this device.
        assertEquals("77", servis.customers.get(DEVICE_ID));
    }

    @Test
    public void pictureComesBackFromBase64TextAndFromAJsonArrayOfBytes() {
        Bitmap picture = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        // sameAs compares pixels, so the two set pixels must survive both round trips unchanged.
        picture.setPixel(0, 0, Color.RED);
        picture.setPixel(1, 1, Color.BLUE);
        String text = Sys.bitmapToString(picture);
        assertTrue(picture.sameAs(Sys.decode(text)));
        JSONArray bytes = new JSONArray();
        // Bytes are put as signed Java values from -128 to 127, so Sys.decode must rebuild the
        // image from such numbers too.
        for (byte b : Base64.decode(text, Base64.DEFAULT)) bytes.put(b);
        assertTrue(picture.sameAs(Sys.decode(bytes)));
    }
}
