package com.selrifen.magicpiano.Titanictiles;

import android.app.Activity;

/**
 * The game screen that Start opens.
 */
public class MainGamePiano extends Activity {
}
