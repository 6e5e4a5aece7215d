/*
 * Stand-in for the cocos2d-x engine's Java side (org.cocos2dx.lib.Cocos2dxHelper), not the engine:
 * only what this app calls.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxHelper {
    private static boolean gameLoaded;

    /** The game reported that its first scene has loaded. */
    public static void setGameIsOnLoad() {
        gameLoaded = true;
        Log.d("Cocos2dxHelper", "game loaded");
    }

    public static boolean isGameOnLoad() {
        return gameLoaded;
    }
}
