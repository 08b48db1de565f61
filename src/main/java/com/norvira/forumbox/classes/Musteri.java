/*
 * Customer record holding an ID, first name and last name. It is loaded either from the file
 * "MusteriBilgi.aho" through Sys.readFromFile or from a JSONObject the caller supplies. The fields
 * keep their empty defaults until Yukle copies values out of that JSON, and Save writes the JSON
 * back to the same file.
 */
package com.norvira.forumbox.classes;

import android.content.Context;

import org.json.JSONObject;

public class Musteri {
    public String MusteriID="";
    public String Adi="";
    public String Soyadi="";


    private JSONObject data;
    private Context cntx;
    public Musteri(Context context){
        cntx=context;
        String userjson=Sys.readFromFile("MusteriBilgi.aho");
        // If parsing fails, data stays null, so Yukle hits an exception it swallows and the fields
        // stay empty.
        if(!userjson.isEmpty()){
            try {
                data=new JSONObject(userjson);
            }
            catch (Exception ex){

            }
            Yukle();
        }
    }

    public Musteri(Context context,JSONObject Data){
        cntx=context;
        data=Data;
        Yukle();
    }
    /**
     * Keys are read in order, so one missing key stops the rest; without "Adi", only MusteriID is
     * set.
     */
    private void Yukle(){
        try{
            MusteriID=data.getString("MusteriID");
            Adi=data.getString("Adi");
            Soyadi=data.getString("Soyadi");
        }
        catch (Exception ex){}
    }
    /**
     * Writes the JSON as it was loaded or given, not the public fields, so edits to MusteriID, Adi
     * or Soyadi are not saved.
     */
    public void Save(){
        Sys.writeToFile(data.toString(),"MusteriBilgi.aho");

    }

}
