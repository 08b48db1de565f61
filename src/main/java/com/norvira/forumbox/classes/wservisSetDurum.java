/*
 * Runs webServis Tarihce calls in the background and discards their results. Each static method
 * starts a new AsyncTask, whose doInBackground builds a webServis and makes one blocking call; the
 * pre and post hooks do nothing. AsyncTask.execute must be called from the UI thread, so these
 * methods must be too.
 */
package com.norvira.forumbox.classes;

import android.os.AsyncTask;

/**
 * Bu sınıfta sonucun çok fazla beklenmediği işlemler yapılamaktadır.
 * Ex: Tarihce Kayıtları
 */
public final class wservisSetDurum {

    public static void KayitTarihceEkran(String ekDeger, Sys.Ekranlar ekran){
        // Argument order matters: objects[0] becomes ekDeger through toString, so null fails
        // there, and objects[1] must be an Ekranlar.
        new aKayitTarihceEkran().execute(ekDeger, ekran);
    }

    public static void KayitTarihceMagaza(int MgzID){
        new aKayitTarihceMagaza().execute(MgzID);
    }

    public static void KayitTarihceKmpEtkinlik(int KmpID, int EtkID){
        // EtkID is passed on as TarihceKampanya's FirsatID value.
        new aKayitTarihceKmpEtkinlik().execute(KmpID, EtkID);
    }


    public static class aKayitTarihceEkran extends AsyncTask<Object, Object, Object> {

        @Override
        protected void onPreExecute() { }

        @Override
        protected String doInBackground(Object... objects) {
            // The boolean result is ignored, and failures leave no trace beyond what Baglan
            // prints.
            new webServis().TarihceEkran(objects[0].toString(), (Sys.Ekranlar)objects[1]);
            return null;
        }

        @Override
        protected void onPostExecute(Object result) { }
    }

    public static class aKayitTarihceMagaza extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected void onPreExecute() { }

        @Override
        protected Integer doInBackground(Integer... objects) {
            new webServis().TarihceMagaza(objects[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Integer result) { }
    }

    public static class aKayitTarihceKmpEtkinlik extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected void onPreExecute() { }

        @Override
        protected Integer doInBackground(Integer... objects) {
            new webServis().TarihceKampanya(objects[0],objects[1]);
            return null;
        }

        @Override
        protected void onPostExecute(Integer result) { }
    }
}
