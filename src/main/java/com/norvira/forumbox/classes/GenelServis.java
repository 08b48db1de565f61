/*
 * Background service that, on each start, reads the device's ANDROID_ID and asks webServis for
 * that customer's messages on a worker thread. If at least one message comes back, it posts a
 * notification that opens MainActivity. It then starts an AsyncClass Mesaj task for the first
 * message's ID. Binding returns null, and START_STICKY asks the system to recreate the service
 * after it is killed.
 */
package com.norvira.forumbox.classes;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.IBinder;
import android.provider.Settings;

import com.norvira.forumbox.MainActivity;
import com.norvira.forumbox.R;

import org.json.JSONArray;

public class GenelServis extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String log = "";
        if(intent==null)
            log="Null";
        else if(intent.getAction()==null)
            log="action null";
        else
            log="Bo\u015f";
        Context ctxt=this.getApplicationContext();
        String ID = "";
        // Without an application context, ID stays empty and the request is sent with an empty
        // string.
        if(ctxt==null)
            log += " App Contenxt null";
        else{
            ID += Settings.Secure.getString(getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        log+= ID;

        // A new task is created for each start command, so overlapping starts each fetch and may
        // each post a notification.
        new GetMusteriMesajlar().execute(ID);
        // After a sticky restart the system calls onStartCommand again with a null intent, which
        // is the case the first branch above handles.
        return START_STICKY;
    }

    private class GetMusteriMesajlar extends AsyncTask<String, String, String> {
        private webServis servis = null;
        private JSONArray mesajlar=null;
        public GetMusteriMesajlar() {
            servis = new webServis();
        }

        @Override
        protected String doInBackground(String... params) {

            mesajlar = servis.getMusteriMesajlar(params[0]);
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            if(mesajlar!=null && mesajlar.length()!=0 ){
                //Bildirim Gidiyor
                Intent intent = new Intent(GenelServis.this, MainActivity.class);

                // The request code comes from the current time in milliseconds cast to int, so
                // each notification gets a distinct PendingIntent instead of reusing an earlier
                // one.
                PendingIntent pendingIntent = PendingIntent.getActivity(GenelServis.this, (int) System.currentTimeMillis(), intent, 0);

                Notification notification =new Notification.Builder(GenelServis.this)
                        .setContentTitle("ForumBox App!")
                        .setContentText("Yeni bildiriminiz var")
                        .setContentIntent(pendingIntent)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setVibrate(new long[]{500, 500, 500,500})
                        .setSmallIcon(R.mipmap.gordioandroidlogo1)
                        .setAutoCancel(true)
                        .build();

                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                // The fixed ID 0 means each new notification replaces the previous one rather than
                // stacking.
                notificationManager.notify(0, notification);

                // Only the first message's "ID" is passed on. A missing field or JSON error is
                // swallowed, and then no Mesaj call is made.
                try {
                    new AsyncClass(getApplicationContext(), Sys.ServisBilgileri.Mesaj, null, null).execute(mesajlar.getJSONObject(0).getString("ID"));
                }
                catch (Exception ex){}
            }
        }
    }
}
