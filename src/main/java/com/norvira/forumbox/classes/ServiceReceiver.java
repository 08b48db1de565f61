/*
 * On any broadcast it receives, this receiver shows a toast, starts GenelServis directly and makes
 * sure a repeating alarm exists that starts GenelServis again. The alarm's PendingIntent uses an
 * intent whose action is the device's ANDROID_ID. That lets StartServis check for an existing
 * alarm before scheduling a new one.
 */
package com.norvira.forumbox.classes;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import java.util.Calendar;

public class ServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context,"Basarili",Toast.LENGTH_LONG).show();
        Intent service = new Intent(context,GenelServis.class);
        context.startService(service);
        StartServis(context);
        Log.i("ForumBoxService", "Completed service @ " + SystemClock.elapsedRealtime());
    }

    private void StartServis(Context c) {
        // With FLAG_NO_CREATE the call returns null when no matching PendingIntent exists.
        // Matching compares request code, component and action, so only one built with the same
        // ANDROID_ID action and code 0 is found.
        Boolean isWorking = (PendingIntent.getService(c, 0, new Intent(c,GenelServis.class).setAction(Settings.Secure.getString(c.getContentResolver(),
                Settings.Secure.ANDROID_ID)), PendingIntent.FLAG_NO_CREATE) != null);
        if(isWorking)
            Log.i("ForumBoxService", "Alarmdan \u00e7\u0131k\u0131ld\u0131 @ " + SystemClock.elapsedRealtime());
        else {
            final Calendar TIME = Calendar.getInstance();
            // The first firing is ten seconds from now in wall-clock time, then every 10000 ms.
            // RTC_WAKEUP wakes the device, though the system may batch repeating alarms.
            TIME.add(Calendar.SECOND, 10);
            Intent i = new Intent(c, GenelServis.class);
            String ID = Settings.Secure.getString(c.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            Log.i("ForumBoxService", "Device ID al\u0131nd\u0131 @" + ID + " @ " + SystemClock.elapsedRealtime());
            // This action has to equal the one used in the existence check above, or that check
            // would never find this alarm.
            i.setAction(ID);
            final PendingIntent PIntent = PendingIntent.getService(c, 0, i, 0);

            final AlarmManager ALARM = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
            long timeInterval = 10000;
            ALARM.setRepeating(AlarmManager.RTC_WAKEUP, TIME.getTimeInMillis(), timeInterval, PIntent);
        }
    }
}
