/*
 * Stand-in for the cocos2d-x game host activity (org.cocos2dx.javascript.CCGameActivity), not the
 * engine: a plain screen in place of the game. Opening it tells the app the game has loaded, as the
 * game does ({"type":"gameOnLoad"}); Back asks to leave the way the game's exit button does
 * ({"type":"exit"}), then closes the screen if the app has not.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CCGameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        view.setText("cocos2d-x game");
        setContentView(view);
        CCJSBManager.getInstance().add(this);
        CCJSBManager.callFromGame("{\"type\":\"gameOnLoad\"}");
    }

    @Override
    public void onBackPressed() {
        CCJSBManager.callFromGame("{\"type\":\"exit\"}");
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        CCJSBManager.getInstance().remove(this);
        super.onDestroy();
    }
}
