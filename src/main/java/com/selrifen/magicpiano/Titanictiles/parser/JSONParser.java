package com.selrifen.magicpiano.Titanictiles.parser;

import android.util.Log;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Fetches a JSON object from the web.
 */
public class JSONParser {

    /**
     * GETs the address and returns its body as a JSONObject, or null when no JSON comes back.
     */
    public static JSONObject getDataFromWeb(String urlString) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urlString).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.i("TAG", "" + e.getLocalizedMessage());
            return null;
        }
    }
}
