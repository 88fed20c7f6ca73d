package com.selrifen.magicpiano.Titanictiles.parser;

import android.util.Log;

import org.json.JSONObject;

import java.net.URL;
import java.util.Scanner;

public class JSONParser {

    /**
     * GETs the address and returns its body as a JSONObject, or null when no JSON comes back.
     */
    public static JSONObject getDataFromWeb(String urlString) {
        try (Scanner body = new Scanner(new URL(urlString).openStream(), "UTF-8")) {
            // The \A delimiter makes next() return the whole body. An empty body throws here, so
            // the caller gets null.
            return new JSONObject(body.useDelimiter("\\A").next());
        } catch (Exception e) {
            Log.i("TAG", "" + e.getLocalizedMessage());
            return null;
        }
    }
}
