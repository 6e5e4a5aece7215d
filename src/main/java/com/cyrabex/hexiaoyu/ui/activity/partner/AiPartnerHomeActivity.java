/*
 * The AI partner home screen. It styles two texts, wires back and select-game clicks, and opens
 * one AiGameSelectDialog that is built in onCreate and reused for every click. The page view is
 * logged on create, and a select-game click is logged before the dialog shows.
 */
package com.cyrabex.hexiaoyu.ui.activity.partner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.dialog.partner.AiGameSelectDialog;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.util.FontUtils;

/**
 * AI伙伴首页: 从这里选择游戏
 */
public class AiPartnerHomeActivity extends QLActivity implements View.OnClickListener {

    /**
     * Created once in onCreate and shown again on each click. It is dismissed in onDestroy.
     */
    private AiGameSelectDialog gameSelectDialog;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AiPartnerHomeActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FontUtils.applyLanting((TextView) findViewById(R.id.title_tv));
        FontUtils.applyLanting((TextView) findViewById(R.id.select_game_tv));
        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.select_game_tv).setOnClickListener(this);
        gameSelectDialog = new AiGameSelectDialog(this);
        LogHelper.logPageView("partnerHomePage");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_iv) {
            finish();
        } else if (id == R.id.select_game_tv) {
            // A fast repeat tap is dropped before logging, so one burst of taps shows the dialog
            // once and logs one click.
            if (ClickThrottle2.isFastClick()) {
                return;
            }
            LogHelper.logClick("partnerHomePage", "click_select_game");
            gameSelectDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog window does not outlive its activity.
        gameSelectDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ai_partner_home;
    }
}
