/*
 * Runs one webServis call, chosen by a Sys.ServisBilgileri value, on a background thread while a
 * loading dialog is shown, then handles the outcome on the main thread. Results land in
 * DonenBoolean or DonenList, depending on the call. After the dialog closes, an optional follow-up
 * task passed as IcServis is executed, so calls can be chained. Registration is chained the same
 * way: a failed KayitKontrol starts a KayitIslemi task, and a success from either writes "true" to
 * the file named by Sys.KayitBilgi.
 */
package com.norvira.forumbox.classes;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.norvira.forumbox.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * As an AsyncTask, each instance can be executed only once, so follow-up work always uses a fresh
 * instance.
 */
public class AsyncClass extends AsyncTask<String, String, String> {
    private webServis servis = null;
    private Context mContext;
    private Dialog dialog=null;
    public JSONArray DonenList=null;
    public boolean DonenBoolean=false;
    private String ProgressTitle = "";
    private Sys.ServisBilgileri servisBilgileri=null;
    /**
     * It is executed from onPostExecute with no parameters, so it has to be a kind that does not
     * read params[0], and it must not have been executed already.
     */
    private AsyncClass IcServis=null;
    public AsyncClass(Context context, Sys.ServisBilgileri _servisBilgileri,String _ProgressTitle,AsyncClass _IcServis) {
        mContext = context;
        servis = new webServis();
        ProgressTitle = _ProgressTitle;
        servisBilgileri=_servisBilgileri;
        IcServis=_IcServis;
    }
    @Override
    protected void onPreExecute() {
        dialog= Sys.setDialog(mContext,"Y\u00fckleniyor...");
    }

    @Override
    protected String doInBackground(String... params) {
        // params[0] is required for QrCodeGonder (the code), UygulamaHareketEkle (the name of a
        // UygulamaHareketleri constant; valueOf throws on an unknown name) and Mesaj (a message
        // ID, where non-numeric text throws NumberFormatException). The other kinds ignore params.
        switch (servisBilgileri){
            case KayitKontrol:
                DonenBoolean = servis.KayitKontrol();
                break;
            case KayitIslemi:
                DonenBoolean = servis.Kayit();
                break;
            case QrCodeGonder:
                DonenList = servis.QrCodeKaydet(params[0]);
                break;
            case UygulamaHareketEkle:
                Sys.UygulamaHareketleri HareketTuru = Sys.UygulamaHareketleri.valueOf(params[0]);
                DonenList = servis.UygulamaHareketEkle(HareketTuru);
                break;
            case Mesaj:
                DonenBoolean = servis.setMusteriMesajOkundu(Integer.parseInt(params[0]));
                break;
            case NotificationIDEkle:
                DonenBoolean = servis.DevicePushIDSet();

                break;
        }
        // Results travel through the public fields, not through the return value.
        return null;
    }
    @Override
    protected void onPostExecute(String result) {
        // An exception from dismissing, for example when the dialog is null, is swallowed so the
        // follow-up handling still runs.
        try{
            dialog.dismiss();
        }
        catch (Exception ex){}
        // The chained task starts before this task's own result is handled below.
        if(IcServis!=null)
            IcServis.execute();

        switch (servisBilgileri){
            case KayitKontrol:
                // A registration that is found saves "true". One that is not found starts a
                // KayitIslemi task titled with the please-wait string.
                if(DonenBoolean)
                    Sys.writeToFile(Boolean.toString(DonenBoolean),Sys.KayitBilgi);
                else
                    new AsyncClass(mContext, Sys.ServisBilgileri.KayitIslemi,mContext.getString(R.string.LutfenBekleyin),null).execute();
                break;
            case KayitIslemi:
                if(DonenBoolean)
                    Sys.writeToFile(Boolean.toString(DonenBoolean),Sys.KayitBilgi);
                break;
            // QrCodeGonder, Mesaj and NotificationIDEkle get no post-processing here.
            case UygulamaHareketEkle:
                UygulamaHareketEkleSonuc();
                break;
        }
    }
    /**
     * If the first element carries "Sonuc", it is only logged. Otherwise each element is one
     * campaign result, and all of them are joined into a single thank-you alert on Sys.main.
     */
    private void UygulamaHareketEkleSonuc(){
        if(DonenList!=null){
            try {
                JSONObject info= DonenList.getJSONObject(0);
                if(info.has("Sonuc")) {
                    Log.e("Aktivasyon", info.getString("Sonuc"));
                    return;
                }
                else{
                    StringBuilder sb = new StringBuilder();
                    for (int i=0;i<DonenList.length();i++){
                        JSONObject Aktivasyon = DonenList.getJSONObject(i);
                        sb.append(Aktivasyon.getString("KampanyaAdi"));
                        sb.append(" "+mContext.getString(R.string.Kampanyasindan)+" ");
                        // A reward line is added only when OdulAdi is not null, and a points line
                        // only when Puan is present and positive. Because getDouble is appended,
                        // Puan 25 prints as "25.0".
                        if(!Aktivasyon.isNull("OdulAdi"))
                            sb.append(Aktivasyon.getString("OdulAdi")+" "+mContext.getString(R.string.OdulunuKazandiniz)+"\n");
                        if(!Aktivasyon.isNull("Puan")){
                            if(Aktivasyon.getDouble("Puan")>0)
                                sb.append(Aktivasyon.getDouble("Puan")+" "+mContext.getString(R.string.Puan)+" "+
                                            mContext.getString(R.string.Kazandiniz)+"\n");
                        }
                    }
                    Sys.Alert(mContext.getString(R.string.Tesekkurler),sb.toString(),Sys.main);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
