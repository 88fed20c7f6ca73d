// Stand-in for the Google Mobile Ads SDK (not on Maven Central): the one banner size used.
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();
}
