// Stand-in for the Google Mobile Ads SDK (not on Maven Central): a loaded banner is a grey bar.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize size) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (50 * getResources().getDisplayMetrics().density)));
    }

    /**
     * Paints grey; the SDK fetches one.
     */
    public void loadAd(AdRequest request) {
        setBackgroundColor(0xFF9E9E9E);
    }
}
