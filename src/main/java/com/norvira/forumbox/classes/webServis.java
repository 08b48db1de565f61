/*
 * SOAP client for the .asmx services at Sys.SistemUrl. Each public call builds a PropertyInfo
 * list, sometimes starting from ApiParams, and hands it with a method name and an .asmx file to
 * Baglan. Baglan sends a SOAP 1.2 request and parses the returned string as a JSONArray. Most
 * calls then read the boolean "Sonuc" from the first element and return false on a null response
 * or any JSON error. Every call does blocking network IO, so it must run off the UI thread;
 * wservisSetDurum does this with AsyncTask.
 */
package com.norvira.forumbox.classes;

import android.os.Build;

import com.norvira.forumbox.BuildConfig;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class webServis {

    public Boolean HataVar=false;
    public String HataAciklamasi="";
    /**
     * Parameter key under which ApiParams sends the joined byte fragments.
     */
    private String ublg="UserName";
    private static String NAMESPACE = "http://tempuri.org/" ;
    /**
     * The SOAP action is NAMESPACE followed by the method name, for example NAMESPACE + "KayitV3".
     */
    private static String SOAP_ACTION1 = NAMESPACE;
    private static String asmx_Mobile="MobileJSON.asmx";
    private static String asmx_Crm="crmJSON.asmx";
    private static String asmx_MobileAppIslemler="MobileAppIslemlerJSON.asmx";

    private PropertyInfo CreateProperty(String key,Object obj){
        PropertyInfo propertyInfo = new PropertyInfo();
        propertyInfo.setName(key);
        propertyInfo.setValue(obj);
        return propertyInfo;
    }

    /**
     * Returns a fresh list whose first entry is the four Sys fragments joined by cgonder.
     * UygulamaHareketEkle, DevicePushIDSet, KayitKontrol, Kayit and MusteriIliski start from it;
     * the other calls build an empty list and do not send that entry.
     */
    private ArrayList<PropertyInfo> ApiParams(){

        ArrayList<PropertyInfo> params = new ArrayList();

        byte[] bt=Sys.cgonder(Sys.retBlg(),Sys.retBlga(),Sys.retBlgb(),Sys.retBlgc());
        PropertyInfo  usLg = CreateProperty(ublg,new String(bt));

        params.add(usLg);
        return params;
    }

    public Date MgzKatGnclTarihi(){
        return new Date();
    }

    public Date MgzListeGnclTarihi(){
        return new Date();
    }

    public JSONArray MgzKategoriYukle(){
        return null;
    }

    public JSONArray MgzListeYukle(){
        return null;
    }

    public JSONArray KmpListeYukle(Date gnclTarihi) {
        return null;
    }

    public JSONArray FirsatListeYukle(Date gnclTarihi){return  null;}

    public JSONArray getMusteriMesajlar(String DeviceID)
    {
        ArrayList<PropertyInfo> params = new ArrayList();
        // An empty DeviceID is replaced by this device's own ANDROID_ID.
        params.add(CreateProperty("DeviceID",("".equals(DeviceID)? Sys.GetDeviceID():DeviceID)));
        return Baglan("BekleyenMesajlarV2",asmx_MobileAppIslemler ,params);
    }

    public Boolean setMusteriMesajOkundu(int ID)
    {
        ArrayList<PropertyInfo> params = new ArrayList();
        params.add(CreateProperty("DeviceID",Sys.GetDeviceID()));
        params.add(CreateProperty("MesajID",ID));
        JSONArray ar=Baglan("MesajOkundu",asmx_MobileAppIslemler ,params);
        if(ar!=null)
        {
            // An empty array, a missing "Sonuc" key or a null response all give false.
            try{ return ar.getJSONObject(0).getBoolean("Sonuc"); }catch(Exception e){}
        }
        return false;
    }

    public JSONArray getMusteriHareketleri(long MusteriID) {
        return null;
    }

    public JSONArray getMusteriAlabileceklerim(long MusteriID) {
        return null;
    }

    public Double getMusteriPuan(long MusteriID){
        return 0d;
    }

    public JSONArray OdulListesiYukle(){ return null;}

    public JSONArray OdulListesiAlabilecegimYukle(Long fiyatLimit){ return null;}

    /**
     * Sys.MusteriBilgi must be non-null, or NullPointerException is thrown before any request.
     * This is the only call sent to crmJSON.asmx. Parameter key capitalisation (for example
     * "UygulamaID" here versus "uygulamaID" elsewhere) is sent exactly as written for each method.
     */
    public JSONArray UygulamaHareketEkle(Sys.UygulamaHareketleri hareket){
        ArrayList<PropertyInfo> params = ApiParams();
        params.add(CreateProperty("musteriID", Sys.MusteriBilgi.MusteriID));
        params.add(CreateProperty("UygulamaID",5));
        params.add(CreateProperty("UygulamaMusteriID",Sys.GetDeviceID()));
        params.add(CreateProperty("HareketID",hareket.GetValue()));
        return Baglan("HareketEkleMobilV2", asmx_Crm, params);
    }

    public boolean DevicePushIDSet()
    {
        ArrayList<PropertyInfo> params = ApiParams();
        params.add(DeviceID());
        params.add(CreateProperty("PushID",Sys.NotificationTokenID));
        params.add(CreateProperty("uygulamaID",5));

        JSONArray ar=Baglan("DeviceNotificationID",asmx_MobileAppIslemler, params);
        if(ar!=null)
        {
            try{ return ar.getJSONObject(0).getBoolean("Sonuc"); }catch(Exception e){}
        }
        return false;
    }

    /**
     * A true "Sonuc" returns true. A false "Sonuc" falls through to Kayit(), whose result is
     * returned. An empty array or a missing key returns false without calling Kayit, and a null
     * response returns false.
     */
    public boolean KayitKontrol()
    {
        ArrayList<PropertyInfo> params = ApiParams();
        params.add(DeviceID());
        params.add(CreateProperty("version",BuildConfig.VERSION_CODE));
        params.add(CreateProperty("uygulamaID",5));
        params.add(CreateProperty("notificationID",Sys.NotificationTokenID));
        JSONArray ar=Baglan("KayitKontrolV3",asmx_MobileAppIslemler, params);
        if(ar !=null){
            try{
                if(ar.getJSONObject(0).getBoolean("Sonuc")) return true;
            }catch(Exception e){ return false;}
            // Any exception from Kayit is swallowed, and the call ends at the final return false.
            try{ return Kayit(); } catch (Exception e){}
        }
        return false;
    }

    public boolean Kayit()
    {
        ArrayList<PropertyInfo> params = ApiParams();
        // Fills the KayitV3 parameters from android.os.Build fields and the same fixed uygulamaID
        // 5 used by the other calls.
        params.add(CreateProperty("DeviceDescpription",Build.MODEL));
        params.add(CreateProperty("Model", Build.DEVICE));
        params.add(CreateProperty("systemName","Android"));
        params.add(CreateProperty("systemVersion",Build.VERSION.RELEASE));
        params.add(CreateProperty("deviceID",Sys.GetDeviceID()));
        params.add(CreateProperty("uygulamaID",5));
        params.add(CreateProperty("NotificationID",Sys.NotificationTokenID));
        JSONArray ar=Baglan("KayitV3",asmx_MobileAppIslemler, params);
        if(ar !=null){
            try{ return ar.getJSONObject(0).getBoolean("Sonuc"); } catch (Exception e){}
        }
        return false;
    }

    public boolean MusteriIliski( long MusteriID)
    {
        ArrayList<PropertyInfo> params = ApiParams();
        params.add(CreateProperty("DeviceID",Sys.GetDeviceID()));
        params.add(CreateProperty("MusteriID",MusteriID));
        params.add(CreateProperty("uygulamaID",5));

        JSONArray ar=Baglan("MusteriIliskiV2",asmx_MobileAppIslemler, params);
        if(ar!=null)
        {
            try{ return ar.getJSONObject(0).getBoolean("Sonuc"); }catch(Exception e){}
        }
        return false;
    }

    public boolean TarihceEkran(String ekDeger,Sys.Ekranlar ekran)
    {
        ArrayList<PropertyInfo> params = new ArrayList();
        params.add(CreateProperty("DeviceID",Sys.GetDeviceID()));
        params.add(CreateProperty("EkranID",ekran.GetValue()));
        params.add(CreateProperty("EkDeger",ekDeger));
        params.add(CreateProperty("uygulamaID",5));

        JSONArray ar=Baglan("TarihceEkranV2",asmx_MobileAppIslemler, params);
        if(ar!=null)
        {
            try{ return ar.getJSONObject(0).getBoolean("Sonuc"); }catch(Exception e){}
        }
        return false;
    }

    public boolean TarihceMagaza(int MgzID)
    {
        ArrayList<PropertyInfo> params = new ArrayList();
        params.add(CreateProperty("DeviceID",Sys.GetDeviceID()));
        params.add(CreateProperty("MgzID",MgzID));
        params.add(CreateProperty("UygulamaID",5));

        JSONArray ar=Baglan("TarihceMagazaV2",asmx_MobileAppIslemler, params);
        if(ar!=null)
        {
            try{ return ar.getJSONObject(0).getBoolean("Sonuc"); }catch(Exception e){}
        }
        return false;
    }

    /**
     * The Java name contains a non-ASCII letter, but the value is sent under the key "FirsatID".
     */
    public boolean TarihceKampanya(int KmpID,int FırsatID)
    {
        ArrayList<PropertyInfo> params = new ArrayList();
        params.add(CreateProperty("DeviceID",Sys.GetDeviceID()));
        params.add(CreateProperty("KmpID",KmpID));
        params.add(CreateProperty("FirsatID",FırsatID));
        params.add(CreateProperty("UygulamaID",5));

        JSONArray ar=Baglan("TarihceKampanyaV2",asmx_MobileAppIslemler, params);
        if(ar!=null)
        {
            try{ return ar.getJSONObject(0).getBoolean("Sonuc"); }catch(Exception e){}
        }
        return false;
    }

    public JSONArray OnayBekleyenFisler(int MusteriID,int sayfa){return null;}

    public JSONArray FisResimGonder(String fis,String DeviceID,int uygulamaID){return null;}

    public JSONArray QrCodeKaydet(String qrCode)
    {
        ArrayList<PropertyInfo> params = new ArrayList();
        params.add(CreateProperty("DeviceID",Sys.GetDeviceID()));
        params.add(CreateProperty("Code",qrCode));

        // Returns the raw array, or null on any failure; no "Sonuc" check is done here.
        return Baglan("QrCodeLoad",asmx_MobileAppIslemler, params);
    }

    private PropertyInfo DeviceID(){ return CreateProperty("DeviceID",Sys.GetDeviceID()); }

    private void HataYukle(JSONArray ar){
        HataVar=false; HataAciklamasi="";
        if(ar==null){ HataVar=true; HataAciklamasi="Bilinmeyen Hata"; return; }
        if(ar.length()==0){ HataVar=true; HataAciklamasi="Kay\u0131t Bulunamad\u0131.";}
        try{
            JSONObject obj=ar.getJSONObject(0);
            if(obj.has("HataKod")){ HataVar=true; HataAciklamasi=obj.getString("HataAcikalama"); }
        }catch(Exception ex){ HataVar=true; HataAciklamasi=ex.getMessage(); }
    }

    /**
     * Properties are added in list order. dotNet = true sets ksoap2's .NET-style encoding, and the
     * URL is SistemUrl plus the .asmx file, for example the default base + "crmJSON.asmx". The
     * response must be a SoapPrimitive holding JSON array text. Any exception (network, SOAP
     * fault, failed cast or non-array JSON) is printed and null is returned, so callers cannot
     * tell failures apart.
     */
    public JSONArray Baglan(String fonkAdi,String asmxUrl,ArrayList<PropertyInfo> parameters)
    {
        SoapObject request = new SoapObject(NAMESPACE, fonkAdi);
        for (int i=0;i<parameters.size();i++)
        {
            request.addProperty(parameters.get(i));
        }
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        JSONArray sonuc=null;
        try {
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Sys.SistemUrl + asmxUrl);
            // debug keeps the raw request and response dumps on the transport object.
            androidHttpTransport.debug = true;
            androidHttpTransport.call(SOAP_ACTION1 + fonkAdi, envelope);
            SoapPrimitive resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();
            if(resultsRequestSOAP!=null) { sonuc=new JSONArray(resultsRequestSOAP.toString()); }

        } catch (Exception e) { e.printStackTrace();}
        return  sonuc;
    }

}
