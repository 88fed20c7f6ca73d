/*
 * Holds one interstitial ad and one banner ad in static fields, built from the unit ids in
 * AppSetting. getInstance lazily creates a single AdManager whose getters return those shared
 * static ads. createAd and createAdBanner each build an ad and start loading it with a fresh
 * request, and getAd and getBannerAd return null until the matching create method has run.
 */
package com.selrifen.magicpiano.Titanictiles;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager {

    static AdRequest adRequest;
    static AdView adView;
    static InterstitialAd mInterstitialAd;
    private static AdManager singleton;


    public static AdManager getInstance() {
        if (singleton == null) {
            singleton = new AdManager();
        }
        return singleton;
    }

    public static void createAd(Context context){
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(AppSetting.InterstitialAd);
        adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }
    public InterstitialAd getAd(){
        return mInterstitialAd;
    }
    /**
     * Reloads the interstitial that already exists, so createAd must have run first to set
     * mInterstitialAd.
     */
    public static void requestNewAd() {
        adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }


    public static void createAdBanner(Context context){
        adView = new AdView(context);
        adView.setAdUnitId(AppSetting.BannerAd);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public AdView getBannerAd(){
        return adView;
    }
}
