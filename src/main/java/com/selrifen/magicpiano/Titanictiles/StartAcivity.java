/*
 * Shows a splash screen whose start button appears after an 8-second delay, while a background
 * task fetches ad unit ids as JSON from a web script. The task parses each record into a
 * MyDataModel, and onPostExecute copies the first record's ids into AppSetting's static fields and
 * builds the interstitial and banner through AdManager. Empty ids in AppSetting mark that nothing
 * has been fetched yet. While both are empty, onCreate and the start button launch the fetch;
 * otherwise the button opens MainGamePiano at once. Without a network, the button shows a custom
 * toast instead.
 */
package com.selrifen.magicpiano.Titanictiles;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;
import com.selrifen.magicpiano.Titanictiles.model.MyDataModel;
import com.selrifen.magicpiano.Titanictiles.parser.JSONParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.selrifen.magicpiano.Titanictiles.util.Keys.KEY_APP;
import static com.selrifen.magicpiano.Titanictiles.util.Keys.KEY_BANNER;
import static com.selrifen.magicpiano.Titanictiles.util.Keys.KEY_INTERSTITIAL;
import static com.selrifen.magicpiano.Titanictiles.util.Keys.KEY_PUB;
import static com.selrifen.magicpiano.Titanictiles.util.Keys.KEY_RECORDS;

public class StartAcivity extends Activity {

   Button start;
    /**
     * Delay in milliseconds, 8 seconds, used both to reveal the start button and for the wait
     * after a click that has to refetch.
     */
    private final int SPLASH_DISPLAY_LENGTH = 8000;
    ProgressBar progressBar;
    /**
     * Records parsed by GetDataTask, filled on the background thread and read in onPostExecute; it
     * is kept across task runs, so a later run resumes after the rows already present.
     */
    private ArrayList<MyDataModel> list;
    private ListView listView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        start = findViewById(R.id.start);
        progressBar=findViewById(R.id.progressBar1);
        list = new ArrayList<MyDataModel>();
        // Fetches only when online and both ids are still empty, that is, when no earlier fetch in
        // this process has filled AppSetting.
        if (isNetworkAvailable()) {
            if(AppSetting.BannerAd.equals("") && AppSetting.InterstitialAd.equals("")){
            new GetDataTask().execute();
        }}
        // Reveals the start button once the splash delay ends, whether or not the fetch has
        // finished.
        new Handler().postDelayed(new Runnable(){

            @Override
            public void run() {

                progressBar.setVisibility(View.GONE);
                start.setVisibility(View.VISIBLE);
            }
        }, SPLASH_DISPLAY_LENGTH);



        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkAvailable()) {
                    // Both ids still empty means the first fetch failed or has not finished, so
                    // the click hides the button, starts another fetch and waits out the delay
                    // before going on.
                    if (AppSetting.BannerAd.equals("") && AppSetting.InterstitialAd.equals("")) {
                        progressBar.setVisibility(View.VISIBLE);
                        start.setVisibility(View.GONE);
                        new Handler().postDelayed(new Runnable(){
                            @Override
                            public void run() {
                                // The delayed runnable can fire after the activity has begun
                                // closing; returning early avoids touching its views and starting
                                // an activity from a finishing screen.
                                if (isFinishing()) return;
                                progressBar.setVisibility(View.GONE);
                                start.setVisibility(View.VISIBLE);
                                AdManager manager = AdManager.getInstance();
                                InterstitialAd interstitialAd = manager.getAd();
                                Intent intent = new Intent(StartAcivity.this, MainGamePiano.class);
                                startActivity(intent);
                                if (interstitialAd != null) {
                                    if (interstitialAd.isLoaded()) {
                                        AdManager.createAd(StartAcivity.this);
                                    }
                                }
                            }
                        }, SPLASH_DISPLAY_LENGTH);
                        // Runs alongside the scheduled wait; the delayed runnable opens the game
                        // after 8 seconds whether or not this fetch succeeded.
                        new GetDataTask().execute();
                    }else {
                        // Ids are already known, so the game opens immediately with no wait.
                        AdManager manager = AdManager.getInstance();
                        InterstitialAd interstitialAd = manager.getAd();
                        Intent intent = new Intent(StartAcivity.this, MainGamePiano.class);
                        startActivity(intent);
                        if (interstitialAd != null) {
                            if (interstitialAd.isLoaded()) {
                                AdManager.createAd(StartAcivity.this);
                            }
                        }
                    }
                    } else {
                        // Offline path: inflates a custom layout with an icon and an error message
                        // and shows it as a long toast centred vertically.
                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.toast, findViewById(R.id.toastLayout));

                        ImageView image = layout.findViewById(R.id.image);
                        image.setImageResource(R.drawable.stp);
                        TextView text = layout.findViewById(R.id.text);
                        text.setText("ERROR: \n Please Check your Internet Connection and Try Again...");
                        text.setGravity(Gravity.CENTER);
                        Toast toast = new Toast(StartAcivity.this);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setView(layout);
                        toast.show();
                    }
                }
            });

    }


    /**
     * Returns true when an active network exists and is connected or connecting; a null active
     * network counts as offline.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        AdManager manager = AdManager.getInstance();
        InterstitialAd interstitialAd = manager.getAd();
        // Shows the interstitial only if one exists and has finished loading, then builds and
        // starts loading a new one through createAd; super.onBackPressed runs in either case.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            AdManager.createAd(StartAcivity.this);
        }
        super.onBackPressed();
    }
    /**
     * Fetches the ad ids off the UI thread; doInBackground fills list and onPostExecute applies
     * the first record on the UI thread.
     */
    class GetDataTask extends AsyncTask<Void, Void, Void> {
        /**
         * Loop index, kept as a field of the task.
         */
        int jIndex;
        ProgressDialog dialog;

        @Override
        protected Void doInBackground(Void... arg0) {
            // Builds the request URL from AppSetting.ScriptUrl, the sh string resource as the id,
            // and the fixed sheet name Sheet1.
            String sheetId = getResources().getString(R.string.sh);
            String MAIN_URL = AppSetting.ScriptUrl + "?id=" + sheetId + "&sheet=Sheet1";
            JSONObject jsonObj = JSONParser.getDataFromWeb(MAIN_URL);
            // A null response or an empty object leaves list as it was, and onPostExecute then
            // acts only on rows from earlier runs.
            if (jsonObj != null) {
                try {
                    if (jsonObj.length() > 0) {
                        JSONArray data = jsonObj.getJSONArray(KEY_RECORDS);
                        int lenArray = data.length();
                        if (lenArray > 0) {
                            // Resumes from the current list size, so rows already added by an earlier run are
                            // skipped rather than duplicated; for a list of 2 the loop starts at index 2.
                            // A missing key in any row throws JSONException, which ends the loop;
                            // rows added before it stay in the list.
                            for (jIndex = list.size(); jIndex < lenArray; jIndex++) {
                                MyDataModel model = new MyDataModel();
                                JSONObject innerObject = data.getJSONObject(jIndex);
                                String app = innerObject.getString(KEY_APP);
                                String interstitial = innerObject.getString(KEY_INTERSTITIAL);
                                String banner = innerObject.getString(KEY_BANNER);
                                String pub = innerObject.getString(KEY_PUB);
                                model.setApp(app);
                                model.setInterstitial(interstitial);
                                model.setBanner(banner);
                                model.setPub(pub);
                                list.add(model);
                            }
                        }
                    }
                } catch (JSONException je) {
                    // JSON errors are only logged; the task still completes and onPostExecute uses
                    // whatever rows were parsed.
                    Log.i("TAG", "" + je.getLocalizedMessage());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Only the first record's ids are used; with an empty list AppSetting stays empty, so
            // the next click retries the fetch.
            if (list.size() > 0) {
                AppSetting.BannerAd = list.get(0).getBanner();
                AppSetting.InterstitialAd = list.get(0).getInterstitial();
                AppSetting.Pub=list.get(0).getPub();
                // The returned instance is discarded; the call only makes sure the singleton
                // exists before the static create calls.
                AdManager.getInstance();
                AdManager.createAd(StartAcivity.this);
                AdManager.createAdBanner(StartAcivity.this);

            }
        }

    }
}
