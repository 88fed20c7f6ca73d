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

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import sheet.SheetService;

@RunWith(RobolectricTestRunner.class)
public class StartAcivityTest {

    @Rule
    public TemporaryFolder sheets = new TemporaryFolder();
    private HttpServer server;

    /** Empty ids, and the sheet service stand-in on this machine, with no sheet yet (404). */
    @Before
    public void setUp() throws Exception {
        AppSetting.BannerAd = "";
        AppSetting.InterstitialAd = "";
        AppSetting.Pub = "";
        server = SheetService.start(0, sheets.getRoot().toPath());
        AppSetting.ScriptUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/exec";
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void sheet(String... rows) throws Exception {
        Path csv = sheets.getRoot().toPath().resolve(RuntimeEnvironment.getApplication().getString(R.string.sh));
        Files.createDirectories(csv);
        Files.write(csv.resolve("Sheet1.csv"), Arrays.asList(rows));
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
    public void fetchFillsTheIdsFromTheFirstRowAndMakesTheAds() throws Exception {
        sheet("app,interstitial,banner,pub", "a,i1,b1,p1", "a,i2,b2,p2");
        Robolectric.setupActivity(StartAcivity.class);
        assertEquals("b1", AppSetting.BannerAd);
        assertEquals("i1", AppSetting.InterstitialAd);
        assertEquals("p1", AppSetting.Pub);
        assertTrue(AdManager.getInstance().getAd().isLoaded());
        assertNotNull(AdManager.getInstance().getBannerAd());
    }

    @Test
    public void rowMissingAKeyKeepsTheRowsBeforeIt() throws Exception {
        sheet("app,interstitial,banner,pub", "a,i1,b1,p1", "a,i2,b2", "a,i3,b3,p3");
        StartAcivity activity = Robolectric.setupActivity(StartAcivity.class);
        Field list = StartAcivity.class.getDeclaredField("list");
        list.setAccessible(true);
        assertEquals(1, ((List<?>) list.get(activity)).size());
        assertEquals("b1", AppSetting.BannerAd);
    }

    @Test
    public void noAnswerLeavesTheIdsEmptyAndStartFetchesAgainThenOpensTheGame() throws Exception {
        StartAcivity activity = Robolectric.setupActivity(StartAcivity.class);
        assertEquals("", AppSetting.BannerAd);
        assertEquals("", AppSetting.InterstitialAd);

        sheet("app,interstitial,banner,pub", "a,i1,b1,p1");
        activity.findViewById(R.id.start).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar1).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.start).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals("b1", AppSetting.BannerAd);
        assertEquals(MainGamePiano.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startWithIdsOpensTheGameAndMakesTheInterstitialAnew() {
        AppSetting.BannerAd = "banner";
        AppSetting.InterstitialAd = "interstitial";
        StartAcivity activity = Robolectric.setupActivity(StartAcivity.class);
        AdManager.createAd(activity);
        InterstitialAd loaded = AdManager.getInstance().getAd();

        activity.findViewById(R.id.start).performClick();
        assertEquals(MainGamePiano.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNotSame(loaded, AdManager.getInstance().getAd());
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
