/*
 * Shows the barrier list for one catalog of a partner game. gameId, catalogId, the catalog name
 * and a catalogSelect flag come from the Intent, and the barriers are loaded from listBarrier into
 * PartnerGameBarriersAdapter. Any LongValue event reloads the list. When catalogSelect is true,
 * tapping the catalog name fetches the game's catalogs, opens PartnerGameCatalogsActivity with
 * them and closes this page.
 */
package com.cyrabex.hexiaoyu.ui.activity.partner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.model.protocol.bean.partner.GameCatalogsBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.partner.PartnerGameBarriersBean;
import com.cyrabex.hexiaoyu.model.protocol.param.partner.PartnerGameBarriersParams;
import com.cyrabex.hexiaoyu.model.protocol.param.partner.PartnerGameCatalogParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.adapter.partner.PartnerGameBarriersAdapter;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.wrapper.id.LongValue;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 玩伴游戏一个目录下的关卡列表
 */
public class PartnerGameBarriersActivity extends QLActivity implements View.OnClickListener {

    /**
     * Read from the Intent, with 0 when the extra is missing. Both ids go into the adapter and the
     * log entries.
     */
    private long gameId;
    private long catalogId;
    /**
     * Controls whether catalogTv gets a click listener at all.
     */
    private boolean catalogSelect;
    private PartnerGameBarriersAdapter barriersAdapter;
    private TextView titleTv;
    private TextView catalogTv;

    /**
     * Opens without catalog switching, so the catalog name cannot be tapped.
     */
    public static void start(Context context, long gameId, long catalogId, String catalogName) {
        context.startActivity(buildIntent(context, gameId, catalogId, catalogName, false));
    }

    /**
     * The game has several catalogs: the catalog name then leads back to the catalog list.
     */
    public static void startWithCatalogSelect(Context context, long gameId, long catalogId, String catalogName) {
        context.startActivity(buildIntent(context, gameId, catalogId, catalogName, true));
    }

    /**
     * These keys must match the ones read in onCreate. A misspelled key would quietly give 0, null
     * or false.
     */
    private static Intent buildIntent(Context context, long gameId, long catalogId, String catalogName, boolean catalogSelect) {
        Intent intent = new Intent(context, PartnerGameBarriersActivity.class);
        intent.putExtra("gameId", gameId);
        intent.putExtra("catalogId", catalogId);
        intent.putExtra("catalogName", catalogName);
        intent.putExtra("catalogSelect", catalogSelect);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the instance so the @Subscribe method below receives LongValue events.
        registerEventBus();
        gameId = getIntent().getLongExtra("gameId", 0);
        catalogId = getIntent().getLongExtra("catalogId", 0);
        catalogSelect = getIntent().getBooleanExtra("catalogSelect", false);

        titleTv = findViewById(R.id.title_tv);
        catalogTv = findViewById(R.id.catalog_tv);
        FontUtils.applyLanting(titleTv);
        FontUtils.applyLanting(catalogTv);
        // Shows the name passed in until the listBarrier reply replaces it with the server's
        // catalog title.
        catalogTv.setText(getIntent().getStringExtra("catalogName"));
        findViewById(R.id.back_iv).setOnClickListener(this);
        // The listener is set only here. Without catalogSelect, taps on catalogTv do nothing.
        if (catalogSelect) {
            catalogTv.setOnClickListener(this);
        }

        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets both ids at creation. A reload later only replaces its barrier list.
        barriersAdapter = new PartnerGameBarriersAdapter(gameId, catalogId);
        recyclerView.setAdapter(barriersAdapter);

        loadBarriers();
        LogHelper.logPageView("partnerGameBarriersPage", gameId + "", catalogId + "");
    }

    private void loadBarriers() {
        // Posts the catalogId. On success it sets the game and catalog titles, then hands over the
        // barriers. The handler gets this activity as a constructor argument.
        HttpRequestClient.sendPostRequest("v1/ai/partner/listBarrier",
                new PartnerGameBarriersParams(catalogId), PartnerGameBarriersBean.class,
                new HttpRequestClient.ResultHandler<PartnerGameBarriersBean>(this) {
                    @Override
                    public void onSuccess(PartnerGameBarriersBean barriersBean) {
                        titleTv.setText(barriersBean.getGameTitle());
                        catalogTv.setText(barriersBean.getCatalogTitle());
                        // A null list leaves the adapter as it was, so a refresh with no barriers
                        // keeps the earlier rows showing.
                        if (barriersBean.getGameBarriers() != null) {
                            barriersAdapter.setBarriers(barriersBean.getGameBarriers());
                        }
                    }
                });
    }

    /**
     * 关卡兑换成功(ExchangeBarrierDialog)后刷新关卡
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBarrierExchanged(LongValue barrierId) {
        loadBarriers();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_iv) {
            finish();
        } else if (id == R.id.catalog_tv) {
            // A fast repeat tap is dropped before logging and before the request, so one burst
            // sends one listCatalog call.
            if (ClickThrottle2.isFastClick()) {
                return;
            }
            LogHelper.logClickWithRegion("partnerGameBarriersPage", "click_change_catalog", catalogId + "");
            // Fetches the catalogs here and passes them on, so the catalogs page skips its own
            // request (see its onCreate).
            HttpRequestClient.sendPostRequest("v1/ai/partner/listCatalog",
                    new PartnerGameCatalogParams(gameId), GameCatalogsBean.class,
                    new HttpRequestClient.ResultHandler<GameCatalogsBean>(this) {
                        @Override
                        public void onSuccess(GameCatalogsBean gameCatalogsBean) {
                            PartnerGameCatalogsActivity.startWithBean(PartnerGameBarriersActivity.this, gameId, gameCatalogsBean);
                            // Closes this page after starting the catalogs page, so Back from
                            // there does not land on the old catalog's barriers.
                            finish();
                        }
                    });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_partner_game_barriers;
    }
}
