/*
 * Runs a 4×4 tile game. onCreate builds four rows of four clickable tiles inside board, moves the
 * shared banner into R.id.banner, then calls newGame and draw. black and score are the whole game
 * state. onClick either shifts black down a row after a right tap or resets both, and draw then
 * repaints every tile and the score text from them.
 */
package com.selrifen.magicpiano.Titanictiles;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import java.util.Random;

/**
 * The piano-tiles game: a tap on the bottom row's black tile scores, any other ends the game.
 */
public class MainGamePiano extends Activity implements View.OnClickListener {

    int[] black = new int[4]; // the black tile's column in each row, top row first
    int score;
    LinearLayout board;
    TextView scoreText;
    Random random = new Random();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game);
        board = findViewById(R.id.board);
        scoreText = findViewById(R.id.score);
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(this);
            // Height 0 with weight 1 makes the four rows split board's height equally; the tiles
            // below do the same across each row.
            board.addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            for (int column = 0; column < 4; column++) {
                View tile = new View(this);
                tile.setOnClickListener(this);
                LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
                params.setMargins(1, 1, 1, 1);
                line.addView(tile, params);
            }
        }
        AdView banner = AdManager.getInstance().getBannerAd();
        if (banner != null) {
            // The banner comes from a shared AdManager and may still sit in an earlier activity's
            // layout. A View can have only one parent, so addView would throw without this
            // removal.
            if (banner.getParent() != null) {
                ((ViewGroup) banner.getParent()).removeView(banner);
            }
            ((ViewGroup) findViewById(R.id.banner)).addView(banner);
        }
        // newGame must run before draw, which reads black and score.
        newGame();
        draw();
    }

    @Override
    public void onClick(View tile) {
        ViewGroup line = (ViewGroup) tile.getParent();
        if (board.indexOfChild(line) == 3 && line.indexOfChild(tile) == black[3]) {
            score++;
            // The overlapping copy behaves as if through a temporary array and moves rows 0–2 to
            // rows 1–3: {2,0,3,1} becomes {2,2,0,3}, and then row 0 gets a new random column.
            System.arraycopy(black, 0, black, 1, 3);
            black[0] = random.nextInt(4);
        } else {
            Toast.makeText(this, "Game over! Score: " + score, Toast.LENGTH_LONG).show();
            newGame();
        }
        draw();
    }

    void newGame() {
        score = 0;
        for (int row = 0; row < 4; row++) {
            black[row] = random.nextInt(4);
        }
    }

    void draw() {
        scoreText.setText("Score: " + score);
        for (int row = 0; row < 4; row++) {
            for (int column = 0; column < 4; column++) {
                ((ViewGroup) board.getChildAt(row)).getChildAt(column).setBackgroundColor(column == black[row] ? Color.BLACK : Color.WHITE);
            }
        }
    }
}
