package com.norvira.forumbox.classes;

import android.os.AsyncTask;

/**
 * Bu sınıfta sonucun çok fazla beklenmediği işlemler yapılamaktadır.
 * Ex: Tarihce Kayıtları
 */
public final class wservisSetDurum {

    public static void KayitTarihceEkran(String ekDeger, Sys.Ekranlar ekran){
        aKayitTarihceEkran taskEkran = new aKayitTarihceEkran();
        taskEkran.execute(ekDeger, ekran);
    }

    public static void KayitTarihceMagaza(int MgzID){
        aKayitTarihceMagaza taskMagaza = new aKayitTarihceMagaza();
        taskMagaza.execute(MgzID);
    }

    public static void KayitTarihceKmpEtkinlik(int KmpID, int EtkID){
        aKayitTarihceKmpEtkinlik taskKmpEtk = new aKayitTarihceKmpEtkinlik();
        taskKmpEtk.execute(KmpID, EtkID);
    }


    public static class aKayitTarihceEkran extends AsyncTask<Object, Object, Object> {

        @Override
        protected void onPreExecute() { }

        @Override
        protected String doInBackground(Object... objects) {
            webServis caller=new webServis();
            caller.TarihceEkran(objects[0].toString(), (Sys.Ekranlar)objects[1]);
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
            webServis caller=new webServis();
            caller.TarihceMagaza(objects[0]);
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
            webServis caller=new webServis();
            caller.TarihceKampanya(objects[0],objects[1]);
            return null;
        }

        @Override
        protected void onPostExecute(Integer result) { }
    }
}
