/*
 * Holds app-wide static state and the helpers the rest of the app calls. The state is the hosting
 * Activity in main, the service base URL, the push token and the cached Musteri. The helpers cover
 * the isLogin/setLogin state, connectivity, private-file read and write, dialogs, Bitmap/Base64
 * conversion and the numeric codes sent to the web service. File access, system services, the
 * device ID and permission requests all go through main, so main must be assigned before any of
 * those helpers runs. SistemUrl starts at a default, ServisInit and SetServisUrl can replace it
 * from the private file "servis.txt", and webServis builds every endpoint URL from it.
 */
package com.norvira.forumbox.classes;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.Html;
import android.text.util.Linkify;
import android.util.Base64;
import android.util.Log;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.norvira.forumbox.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Sys {
    /**
     * Context for files, system services, ANDROID_ID and permission requests; it has no
     * initializer, so helpers that use it throw NullPointerException until it is set.
     */
    public static Activity main;
    /**
     * webServis.Baglan appends an .asmx file name directly, so this value must end with a slash.
     */
    public static String SistemUrl = "https://service.example/api/";
    public static String KayitBilgi = "KayitBilgi.txt";
    /**
     * Sent as the push/notification ID by DevicePushIDSet, KayitKontrol and Kayit, so those calls
     * send an empty string until this is set.
     */
    public static String NotificationTokenID = "";
    /**
     * Cached Musteri; null makes isLogin rebuild it from main, and setLogin replaces it.
     */
    public static Musteri MusteriBilgi;
    public static final int REQUEST_IMAGE_CAPTURE = 1001;

    /**
     * Passed to requestPermissions, so the permission result callback must check for this same
     * code.
     */
    public static final int RC_HANDLE_CAMERA_PERM = 2;

    /**
     * Codes follow declaration order from 0 to 10; these constants select the task given to
     * AsyncClass.
     */
    public enum ServisBilgileri
    {
        KayitKontrol(0),
        KayitIslemi(1),
        MusteriIliski(2),
        TarihceEkran(3),
        TarihceMagaza(4),
        TarihceKampanya(5),

        QrCodeGonder(6),
        OnaysizFisler(7),
        UygulamaHareketEkle(8),
        Mesaj(9),
        NotificationIDEkle(10);

        private int eValue;

        ServisBilgileri(int v) { this.eValue = v; }

        public int GetValue()
        {
            return this.eValue;
        }
    }

    /**
     * GetValue is sent as HareketID by webServis.UygulamaHareketEkle.
     */
    public enum UygulamaHareketleri
    {
        IlkGiris(0),
        KampanyaPaylasim(1),
        EtkinlikPaylasim(2),
        AnketDoldurma(3),
        ArkadasDaveti(4);

        private int eValue;

        UygulamaHareketleri(int v) { this.eValue = v; }

        public int GetValue()
        {
            return this.eValue;
        }

    }

    /**
     * GetValue is sent as EkranID by webServis.TarihceEkran; codes run from 0 to 17 in declaration
     * order.
     */
    public enum Ekranlar
    {
        AnaMenü(0),
        MagazaBilgileri(1),
        Otopark(2),
        Harita(3),
        Kampanyalar(4),
        GununFirsati(5),
        KatPlanlari(6),
        Facebook(7),
        Twitter(8),
        CrmSistemi(9),
        AlisverisSepeti(10),
        IletisimBilgileri(11),
        FisGiris(12),
        Login(13),
        MagazaKategori(14),
        QrCodeOkuma(15),
        Etkinlikler(16),
        Sinema(17);

        private int eValue;

        Ekranlar(int v) { this.eValue = v; }

        public int GetValue()
        {
            return this.eValue;
        }

    }

    /**
     * Codes start at 10, so GetValue differs from ordinal(): Kampanyalar gives 12 from GetValue
     * but 2 from ordinal().
     */
    public enum GuncellemeBilgi
    {
        Magazalar(10),
        MagazaKategori(11),
        Kampanyalar(12),
        Firsatlar(13);

        private int eValue;

        GuncellemeBilgi(int v) { this.eValue = v; }

        public int GetValue()
        {
            return this.eValue;
        }

    }

    public enum parametre {
        MusteriID(1000);

        private int eValue;

        parametre(int v) {
            this.eValue = v;
        }

        public int GetValue() {
            return this.eValue;
        }
    }

    /**
     * Used as the DeviceID value in every webServis request that sends one.
     */
    public static String GetDeviceID()
    {
        return Settings.Secure.getString(main.getContentResolver(),Settings.Secure.ANDROID_ID);
    }

    /**
     * A cached Musteri returns true at once. Otherwise a Musteri is built from main, and an empty
     * MusteriID resets the cache to null and yields false. The KayitKontrol task is started on
     * every uncached call whatever the outcome, and the result is returned without waiting for
     * that task.
     */
    public static boolean isLogin()
    {
        if(MusteriBilgi!=null) return true;
        MusteriBilgi=new Musteri(main);
        boolean bLogin= true;
        if("".equals(MusteriBilgi.MusteriID)) {MusteriBilgi=null; bLogin=false;}
        new AsyncClass(main, Sys.ServisBilgileri.KayitKontrol,"",null).execute();
        return bLogin;
    }
    public static boolean setLogin(JSONObject musteribilgi)
    {
        // Save runs before caching, so the stored copy and MusteriBilgi hold the same data once
        // this returns.
        Musteri musteri=new Musteri(main,musteribilgi);
        musteri.Save();
        MusteriBilgi=musteri;
        return true;
    }

    /**
     * Starts the NotificationIDEkle task and returns at once; no result reaches the caller.
     */
    public static void PushIDset()
    {
        new AsyncClass(main, Sys.ServisBilgileri.NotificationIDEkle,"",null).execute();
    }

    /**
     * A missing file reads as "" in readFromFile, so it counts as not registered here.
     */
    public static boolean isKayitli()
    {
        return !readFromFile(Sys.KayitBilgi).isEmpty();
    }

    /**
     * Checks every network entry and returns true if any WIFI or MOBILE entry is both connected
     * and available. Other network types never count, and a null ConnectivityManager gives false.
     */
    public static boolean isOnline() {
        boolean connected = false;
        ConnectivityManager cm = (ConnectivityManager)main.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            for (NetworkInfo ni: cm.getAllNetworkInfo()) {
                if (ni.getTypeName().equalsIgnoreCase("WIFI"))if (ni.isConnected() && ni.isAvailable())connected = true;
                if (ni.getTypeName().equalsIgnoreCase("MOBILE"))if (ni.isConnected() && ni.isAvailable())connected = true;
            }
        }
        return connected;
    }

    /**
     * An empty or missing "servis.txt" leaves the current SistemUrl unchanged and returns false.
     */
    public static Boolean ServisInit()
    {
        String Adr=Sys.readFromFile("servis.txt");
        if("".equals(Adr)) return false;
        Sys.SistemUrl=Adr;
        return true;
    }

    /**
     * An empty address returns false without touching the file. writeToFile only logs errors, so
     * true is still returned when the write fails, and in that case ServisInit keeps the previous
     * URL.
     */
    public static Boolean SetServisUrl(String adres)
    {
        if("".equals(adres)) return false;
        Sys.writeToFile(adres,"servis.txt");
        ServisInit();
        return true;
    }

    /**
     * MODE_PRIVATE replaces any earlier content, and the platform default charset is used; IO
     * errors are logged and never thrown.
     */
    public static void writeToFile(String data, String filename) {
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(main.openFileOutput(filename, Context.MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }
    /**
     * Lines are joined with their line breaks dropped, so the content "a\nb" reads back as "ab". A
     * missing file or a read error yields "".
     */
    public static String readFromFile(String dosyaadi) {
        String ret = "";
        try {
            InputStream inputStream = main.openFileInput(dosyaadi);
            if ( inputStream != null ) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();
                while ((receiveString = bufferedReader.readLine()) != null ) {stringBuilder.append(receiveString);}
                inputStream.close();
                ret = stringBuilder.toString();
            }
        }
        catch (FileNotFoundException e) {Log.e("login activity", "File not found: " + e.toString());}
        catch (IOException e) {Log.e("login activity", "Can not read file: " + e.toString());}
        return ret;
    }

    /**
     * The single positive button, labelled R.string.Super, only dismisses the dialog.
     */
    public static void Alert(String title, String message, Context context)
    {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.Super, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * These four methods each return the bytes of a fixed fragment in the default charset;
     * webServis.ApiParams joins them in this order through cgonder.
     */
    static byte[] retBlg(){
        String ss="YOUR_";
        return ss.getBytes();
    }
    static byte[] retBlga(){
        String ss="API_";
        return ss.getBytes();
    }
    static byte[] retBlgb(){
        String ss="PASS";
        return ss.getBytes();
    }
    static byte[] retBlgc(){
        String ss="WORD";
        return ss.getBytes();
    }

    /**
     * The first pass sums the lengths to size the result; the second copies each array at a
     * running offset. For example, fragments of 5, 4, 4 and 4 bytes give 17 bytes, placed at
     * offsets 0, 5, 9 and 13. No arguments give an empty array, and a null element throws
     * NullPointerException.
     */
    static byte[] cgonder(byte[] ...args)
    {
        int toplamUzunluk=0;
        for(int i=0;i<args.length;i++){ toplamUzunluk+= args[i].length; }

        byte[] result = new byte[toplamUzunluk];
        int offset = 0;
        for(int i=0;i<args.length;i++)
        {
            System.arraycopy(args[i], 0, result, offset, args[i].length);
            offset += args[i].length;
        }

        return  result;
    }

    /**
     * The user's answer arrives in main's onRequestPermissionsResult with RC_HANDLE_CAMERA_PERM.
     */
    public static void requestCameraPermission() {
        final String[] permissions = new String[]{Manifest.permission.CAMERA};
        if (!ActivityCompat.shouldShowRequestPermissionRationale(main,
                Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(main, permissions, RC_HANDLE_CAMERA_PERM);
        }else{
            ActivityCompat.requestPermissions(main, permissions, RC_HANDLE_CAMERA_PERM);
        }

    }

    /**
     * The layout R.layout.progress must contain loading_msg. A transparent window background
     * leaves only the layout visible. The caller keeps the returned dialog and later passes it to
     * closeDialog.
     */
    public static Dialog setDialog(Context context, String message) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.progress);
        TextView loading_msg = dialog.findViewById(R.id.loading_msg);
        loading_msg.setText(message);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
        return dialog;
    }

    public static void closeDialog(Dialog dialog) {
        dialog.dismiss();
    }

    /******************************************************************************************/
    //resim dönüşümleri
    /******************************************************************************************/

    public static Bitmap decode(JSONArray ar)
    {
        // Each element must be an Integer. Masking with 0xFF keeps the low 8 bits, so 200 becomes
        // (byte)-56, the same bit pattern. An element that throws JSONException stays 0, and
        // BitmapFactory returns null if the bytes are not a decodable image.
        byte[] bt=new byte[ar.length()];
        for(int i=0;i<ar.length();i++)
        {
            try { bt[i]=(byte)((Integer)ar.get(i)&0xFF); } catch (JSONException e) {e.printStackTrace();}
        }
        return BitmapFactory.decodeByteArray(bt, 0, bt.length);
    }

    public static Bitmap decode(String ss)
    {
        byte[] b = null;
        try {
            b=Base64.decode(ss, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }

    /**
     * A null bitmap returns null. PNG is lossless, so the quality value 65 has no effect.
     * Base64.DEFAULT inserts line breaks, which Base64.decode in decode(String) accepts.
     */
    public static String bitmapToString(Bitmap thebitmap) {
        if(thebitmap==null) return null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        thebitmap.compress(Bitmap.CompressFormat.PNG, 65, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    public static void setAsLink(TextView textView, String adres)
    {
        Linkify.addLinks(textView, Pattern.compile(adres), "http://");
        textView.setText(Html.fromHtml("<a href='http://"+adres+"'>"+ adres+"</a>"));
    }

}
