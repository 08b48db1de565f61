/*
 * Exposes Java methods to a WebView page: each @JavascriptInterface method can be called from page
 * script and runs on the WebView's bridge thread, not the UI thread. MusteriLogin stores the
 * Musteri through Sys.setLogin and opens MainActivity with extra "Ekran" = 1. Kisisellestirme, on
 * status "Ok", finishes the hosting Activity and opens MainActivity with "Ekran" = 2.
 */
package com.norvira.forumbox.classes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.norvira.forumbox.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Web tabanlı yapınınn mobil ile uyumlu çalışabilmesi için JS for android olayları bu sınıf üzerinden yönetilecektir.
 */
public class WebAppInterface {
    /**
     * Kisisellestirme casts this to Activity, so the interface must be built with an Activity.
     */
    Context mContext;
    public WebAppInterface(Context c) { mContext = c; }

    @JavascriptInterface
    public void showToast(String toast) {
        Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void MusteriLogin(String musteri)
    {
        try
        {
            // Expects JSON array text whose first element is the Musteri object; any parse error
            // only prints a trace, and no navigation happens.
            Sys.setLogin(new JSONArray(musteri).getJSONObject(0));
            Bundle bundle = new Bundle();
            bundle.putInt("Ekran",1);
            Intent intent=new Intent(mContext,MainActivity.class);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }catch (Exception e){ e.printStackTrace();}
    }

    @JavascriptInterface
    public void Kisisellestirme(String sonuc)
    {
        try
        {
            JSONObject kontrol=new JSONObject(sonuc);
            // Any "durum" other than "Ok", a missing key or malformed JSON ends the call silently.
            if(!kontrol.getString("durum").equals("Ok")) return;
            ((Activity)mContext).finish();

            Bundle bundle = new Bundle();
            bundle.putInt("Ekran",2);
            Intent intent=new Intent(mContext,MainActivity.class);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
        catch (Exception e){ }
    }

}
