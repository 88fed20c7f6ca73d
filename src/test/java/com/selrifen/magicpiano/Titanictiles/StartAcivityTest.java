/*
 * Robolectric tests for the splash activity StartAcivity and for the game. Before each test the
 * AppSetting ids are blanked, a SheetService serves CSV files from a temporary folder on a free
 * local port, and ScriptUrl points at it; sheet() writes the rows that service answers with.
 * AsyncTask work runs on the calling thread, so a fetch finishes inside setupActivity or a click,
 * and only delays posted to the main looper need idleFor. game() turns the intent the splash
 * started into a running MainGamePiano.
 */
package com.selrifen.magicpiano.Titanictiles;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.nio.file.*;
import java.time.Duration;
import java.util.*;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import sheet.SheetService;

@RunWith(RobolectricTestRunner.class)
public class StartAcivityTest {

    @Rule
    public TemporaryFolder sheets = new TemporaryFolder();
    private HttpServer server;

    // Empty ids, and the sheet service stand-in with no sheet yet (404).
    @Before
    public void setUp() throws Exception {
        // AppSetting fields are static and survive between tests, so each test starts them empty.
        AppSetting.BannerAd = "";
        AppSetting.InterstitialAd = "";
        AppSetting.Pub = "";
        // Port 0 lets the system pick a free port, which the next line reads back.
        server = SheetService.start(0, sheets.getRoot().toPath());
        AppSetting.ScriptUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/exec";
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void sheet(String... rows) throws Exception {
        // SheetService resolves the id query to a folder and the sheet query to a .csv file. So
        // the fetch must send the string resource sh as id and Sheet1 as sheet to reach this file.
        Path csv = sheets.getRoot().toPath().resolve(RuntimeEnvironment.getApplication().getString(R.string.sh));
        Files.createDirectories(csv);
        Files.writeString(csv.resolve("Sheet1.csv"), "app,interstitial,banner,pub\n" + String.join("\n", rows));
    }

    /**
     * The row is written before the activity exists because the fetch runs during setup.
     */
    private StartAcivity fetched() throws Exception {
        sheet("a,i1,b1,p1");
        return Robolectric.setupActivity(StartAcivity.class);
    }

    private MainGamePiano game(StartAcivity splash) {
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainGamePiano.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainGamePiano.class, intent).setup().get();
    }

    @Test
    public void splashShowsStartAfterTheDelay() {
        StartAcivity splash = Robolectric.setupActivity(StartAcivity.class);
        View bar = splash.findViewById(R.id.progressBar1);
        View start = splash.findViewById(R.id.start);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.GONE, start.getVisibility());

        // Eight seconds of looper time let the delayed swap of progress bar and start button run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.VISIBLE, start.getVisibility());
    }

    @Test
    public void fetchFillsTheIdsFromTheFirstRowKeepsTheRowsBeforeOneMissingAKeyAndMakesTheAds() throws Exception {
        // The third row has no pub cell, so its record lacks that key; the list should hold only
        // the two rows above it.
        sheet("a,i1,b1,p1", "a,i2,b2,p2", "a,i3,b3", "a,i4,b4,p4");
        StartAcivity splash = Robolectric.setupActivity(StartAcivity.class);
        Field list = StartAcivity.class.getDeclaredField("list");
        list.setAccessible(true);
        assertEquals(2, ((List<?>) list.get(splash)).size());
        assertEquals("b1", AppSetting.BannerAd);
        assertEquals("i1", AppSetting.InterstitialAd);
        assertEquals("p1", AppSetting.Pub);
        assertTrue(AdManager.getInstance().getAd().isLoaded());
        assertNotNull(AdManager.getInstance().getBannerAd());
    }

    @Test
    public void noAnswerLeavesTheIdsEmptyAndStartFetchesAgainThenOpensTheGame() throws Exception {
        // No sheet file exists yet, so SheetService answers 404 and the ids stay empty.
        StartAcivity splash = Robolectric.setupActivity(StartAcivity.class);
        assertEquals("", AppSetting.BannerAd);

        sheet("a,i1,b1,p1");
        // With empty ids the click starts a new fetch instead of the game, which the visible bar
        // and the hidden button show.
        splash.findViewById(R.id.start).performClick();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.progressBar1).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.start).getVisibility());

        // That fetch finds the row written above; after the delay the game intent has been
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals("b1", AppSetting.BannerAd);
        game(splash);
    }

    @Test
    public void startWithIdsOpensTheGameWithTheBannerAndMakesTheInterstitialAnew() throws Exception {
        StartAcivity splash = fetched();
        InterstitialAd loaded = AdManager.getInstance().getAd();
        splash.findViewById(R.id.start).performClick();
        MainGamePiano first = game(splash);
        // A different instance means start replaced the loaded interstitial.
        assertNotSame(loaded, AdManager.getInstance().getAd());
        assertSame(first.findViewById(R.id.banner), AdManager.getInstance().getBannerAd().getParent());

        splash.findViewById(R.id.start).performClick();
        // A second game takes the same banner view from the first game's container, which
        // MainGamePiano's removal from the old parent makes possible.
        MainGamePiano second = game(splash);
        assertSame(second.findViewById(R.id.banner), AdManager.getInstance().getBannerAd().getParent());
    }

    @Test
    public void rightTapScoresAndMovesTheBoardDownAndAWrongTapStartsAgain() {
        MainGamePiano game = Robolectric.setupActivity(MainGamePiano.class);
        // Cloned because onClick shifts black in place.
        int[] before = game.black.clone();
        tile(game, 3, before[3]).performClick();
        assertEquals("Score: 1", game.scoreText.getText().toString());
        // The old rows 0–2 must now be rows 1–3.
        assertArrayEquals(Arrays.copyOf(before, 3), Arrays.copyOfRange(game.black, 1, 4));

        // After the shift black[3] equals before[2], so one column to its right, wrapping, is
        // always a wrong tap.
        tile(game, 3, (before[2] + 1) % 4).performClick();
        assertEquals("Game over! Score: 1", ShadowToast.getTextOfLatestToast());
        assertEquals("Score: 0", game.scoreText.getText().toString());
    }

    private View tile(MainGamePiano game, int row, int column) {
        return ((ViewGroup) game.board.getChildAt(row)).getChildAt(column);
    }

    @Test
    public void startOfflineShowsTheErrorToastAndStays() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        StartAcivity splash = Robolectric.setupActivity(StartAcivity.class);

        splash.findViewById(R.id.start).performClick();
        View toast = ShadowToast.getLatestToast().getView();
        assertNotNull(((ImageView) toast.findViewById(R.id.image)).getDrawable());
        assertTrue(((TextView) toast.findViewById(R.id.text)).getText().toString().contains("Internet"));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void backShowsALoadedInterstitialAndMakesItAnew() throws Exception {
        StartAcivity splash = fetched();
        InterstitialAd shown = AdManager.getInstance().getAd();

        // The fetch in fetched() loaded the interstitial, so back press shows it. This
        // InterstitialAd clears its loaded flag in show(), and a fresh loaded one replaces it
        // while the activity finishes.
        splash.onBackPressed();
        assertFalse(shown.isLoaded());
        assertNotSame(shown, AdManager.getInstance().getAd());
        assertTrue(AdManager.getInstance().getAd().isLoaded());
        assertTrue(splash.isFinishing());
    }
}
