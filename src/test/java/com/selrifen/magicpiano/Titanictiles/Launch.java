/*
 * Drives the app end to end under Robolectric with native graphics. The splash is created and
 * given 8 seconds, its start button is clicked, and the game is built from the intent that click
 * started; three taps follow. Each step prints the views that have ids and writes a PNG of the
 * window under target/.
 */
package com.selrifen.magicpiano.Titanictiles;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start (see the README): runs the app as a phone would; the test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void run() throws Exception {
        // A -Dscript system property replaces the fetch address; without it the current
        // AppSetting.ScriptUrl stays.
        AppSetting.ScriptUrl = System.getProperty("script", AppSetting.ScriptUrl);
        StartAcivity splash = Robolectric.setupActivity(StartAcivity.class);
        show(splash, "splash");
        waitSeconds(8);
        show(splash, "splash-8s");
        System.out.println("ids: banner " + AppSetting.BannerAd + ", interstitial " + AppSetting.InterstitialAd);
        splash.findViewById(R.id.start).performClick();
        waitSeconds(8);
        // Robolectric only records the intent the click started, so the game activity is built
        // from it here.
        MainGamePiano game = Robolectric.buildActivity(MainGamePiano.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        show(game, "game");
        for (int tap = 1; tap <= 3; tap++) {
            // tap / 3 is 0 for taps 1 and 2 and 1 for tap 3. So the first two taps hit the bottom
            // black tile, and the third hits the next column, wrapping: black[3] = 3 gives column
            // 0, which ends the game.
            int column = (game.black[3] + tap / 3) % 4;
            System.out.println("tap column " + (column + 1));
            ((ViewGroup) game.board.getChildAt(3)).getChildAt(column).performClick();
            show(game, "game-" + tap);
        }
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }

    // Real time passes too, for the fetch.
    static void waitSeconds(int seconds) throws InterruptedException {
        for (int second = 0; second < seconds; second++) {
            // Each pass sleeps 250 ms of real time and advances the main looper by one second, so
            // 8 passes give 8 s of app time in about 2 s.
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + ": " + activity.getClass().getSimpleName());
        print(root);
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The target directory must already exist, or the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void print(View view) {
        // Views without an id (-1), and any others at or below this value, are skipped; only the
        // rest are printed with their visibility and any text.
        if (view.getId() > 0x7f000000) {
            System.out.println(view.getResources().getResourceEntryName(view.getId())
                    + (view.getVisibility() == View.VISIBLE ? " visible" : " hidden")
                    + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
