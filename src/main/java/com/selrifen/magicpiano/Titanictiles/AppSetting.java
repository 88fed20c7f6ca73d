package com.selrifen.magicpiano.Titanictiles;

/**
 * Ad ids start empty and are filled at runtime from the fetched sheet; an empty value is how
 * StartAcivity decides it still has to fetch them.
 */
public class AppSetting {

    //Google app settings
    public static String InterstitialAd = "";
    public static String BannerAd = "";
    public static String Pub = "";

    //The spreadsheet web service's script that serves the ad ids
    public static String ScriptUrl = "https://script.google.com/macros/s/YOUR_SCRIPT_ID/exec";

}
