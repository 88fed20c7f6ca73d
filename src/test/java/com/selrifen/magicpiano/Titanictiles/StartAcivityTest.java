package com.selrifen.magicpiano.Titanictiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartAcivityTest {

    @Before
    public void resetIds() {
        AppSetting.BannerAd = "";
        AppSetting.InterstitialAd = "";
        AppSetting.Pub = "";
    }

    @Test
    public void splashShowsStartAfterTheDelay() {
        StartAcivity activity = Robolectric.setupActivity(StartAcivity.class);
        View bar = activity.findViewById(R.id.progressBar1);
        View start = activity.findViewById(R.id.start);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.GONE, start.getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.VISIBLE, start.getVisibility());
    }

    @Test
    public void startOfflineShowsTheErrorToastAndStays() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        StartAcivity activity = Robolectric.setupActivity(StartAcivity.class);

        activity.findViewById(R.id.start).performClick();
        View toast = ShadowToast.getLatestToast().getView();
        assertNotNull(((ImageView) toast.findViewById(R.id.image)).getDrawable());
        assertTrue(((TextView) toast.findViewById(R.id.text)).getText().toString().contains("Internet"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backShowsALoadedInterstitialAndMakesItAnew() {
        AppSetting.InterstitialAd = "interstitial";
        StartAcivity activity = Robolectric.setupActivity(StartAcivity.class);
        AdManager.createAd(activity);
        InterstitialAd shown = AdManager.getInstance().getAd();

        activity.onBackPressed();
        assertFalse(shown.isLoaded());
        assertNotSame(shown, AdManager.getInstance().getAd());
        assertTrue(AdManager.getInstance().getAd().isLoaded());
        assertTrue(activity.isFinishing());
    }
}
