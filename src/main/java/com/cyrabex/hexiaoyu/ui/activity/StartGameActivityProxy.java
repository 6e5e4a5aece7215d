/*
 * Splash screen shown before the game. It goes fullscreen, lets the window draw into a display
 * cutout on the short edges, shows a full-screen background image, and 250 ms later starts
 * CCGameActivity and finishes itself. A new intent to an existing instance reloads the image and
 * schedules another launch.
 */
package com.cyrabex.hexiaoyu.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;

import java.lang.reflect.Field;

import org.cocos2dx.javascript.CCGameActivity;

public class StartGameActivityProxy extends Activity {

    private ImageView backgroundView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_game);

        hideSystemUi();

        enableCutoutMode();

        loadBackground();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        loadBackground();
    }

    private void loadBackground() {
        backgroundView = findViewById(R.id.bg_iv);
        // The image is cached neither in memory nor on disk and is decoded at the screen size, so
        // this short-lived screen leaves nothing in Glide's caches.
        Glide.with(this)
                .load(Integer.valueOf(R.drawable.load_bg))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(ScreenUtil.getScreenWidth(this), ScreenUtil.getScreenHeight(this))
                .into(backgroundView);

        // Every call to loadBackground posts its own delayed launch, and none of them is removed,
        // so onCreate followed by onNewIntent schedules two.
        backgroundView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != backgroundView) {
                    launchGame();
                    StartGameActivityProxy.this.finish();
                }
            }
        }, 250);
    }

    private void launchGame() {
        Intent intent = new Intent(this, CCGameActivity.class);
        startActivity(intent);
    }

    private void hideSystemUi() {
        //使能比较适合游戏/视频播放的Flag方案
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    private void enableCutoutMode() {

        //通过反射设置刘海屏的短边显示模式
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        try {
            // getField throws NoSuchFieldException when the platform's LayoutParams has no cutout
            // field; that is caught below and the window keeps its default cutout behaviour. The
            // constant is static, which is why getInt is given null.
            Field layoutInDisplayCutoutMode = attributes.getClass().getField("layoutInDisplayCutoutMode");
            if (layoutInDisplayCutoutMode != null) {
                Field shortEdgesIntegerField = attributes.getClass().getDeclaredField("LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES");
                int shortEdgesValue = shortEdgesIntegerField.getInt(null);
                layoutInDisplayCutoutMode.setInt(attributes, shortEdgesValue);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
