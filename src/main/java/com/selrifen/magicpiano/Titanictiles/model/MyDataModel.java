/*
 * Holds four text values of one record (app, interstitial, banner and pub), each written through
 * its setter; app has no getter, so only the other three can be read back.
 */
package com.selrifen.magicpiano.Titanictiles.model;

public class MyDataModel {

    private String app;
    private String interstitial;
    private String banner;
    private String pub;

    public void setApp(String app) {
        this.app = app;
    }

    public String getInterstitial() {
        return interstitial;
    }

    public void setInterstitial(String interstitial) {
        this.interstitial = interstitial;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getPub() {
        return pub;
    }

    public void setPub(String pub) {
        this.pub = pub;
    }
}
