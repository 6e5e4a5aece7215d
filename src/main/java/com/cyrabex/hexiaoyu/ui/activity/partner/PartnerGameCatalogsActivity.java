/*
 * The catalog picker for a partner game. It shows catalogs handed over in the Intent, or loads
 * them from listCatalog when none came, and preselects the catalog last saved for this user and
 * game. Confirming saves the choice under catalogKey, opens PartnerGameBarriersActivity with
 * catalog switching on, and closes this page.
 */
package com.cyrabex.hexiaoyu.ui.activity.partner;

import android.app.Activity;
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
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.partner.GameCatalogsBean;
import com.cyrabex.hexiaoyu.model.protocol.param.partner.PartnerGameCatalogParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.adapter.partner.GameCatalogsAdapter;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.PreferenceHelper;

import java.util.List;

/**
 * 玩伴游戏目录选择页面
 */
public class PartnerGameCatalogsActivity extends QLActivity implements View.OnClickListener {

    /**
     * 0 when started through start(), because that Intent carries no gameId.
     */
    private long gameId;
    /**
     * Either taken from the Intent or filled by loadCatalogs. The sure click checks it for null.
     */
    private GameCatalogsBean catalogsBean;
    private GameCatalogsAdapter catalogsAdapter;
    private TextView descTv;

    /**
     * Opened by the game without a chosen game: the catalogs are then asked for with gameId 0.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PartnerGameCatalogsActivity.class));
    }

    public static void startWithBean(Context context, long gameId, GameCatalogsBean bean) {
        Intent intent = new Intent(context, PartnerGameCatalogsActivity.class);
        intent.putExtra("gameId", gameId);
        // Passed as a Serializable extra, which matches the getSerializableExtra cast in onCreate.
        intent.putExtra("catalogs", bean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gameId = getIntent().getLongExtra("gameId", 0);
        catalogsBean = (GameCatalogsBean) getIntent().getSerializableExtra("catalogs");

        descTv = findViewById(R.id.desc_tv);
        FontUtils.applyLanting(descTv);
        FontUtils.applyLanting((TextView) findViewById(R.id.sure_tv));
        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.sure_tv).setOnClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        catalogsAdapter = new GameCatalogsAdapter();
        recyclerView.setAdapter(catalogsAdapter);

        // A bean handed over by the barriers page is shown at once. Otherwise the list waits for
        // the network.
        if (catalogsBean != null) {
            showCatalogs();
        } else {
            loadCatalogs();
        }
        LogHelper.logPageView("partnerGameCatalogPage", gameId + "");
    }

    private void loadCatalogs() {
        HttpRequestClient.sendPostRequest("v1/ai/partner/listCatalog",
                new PartnerGameCatalogParams(gameId), GameCatalogsBean.class,
                new HttpRequestClient.ResultHandler<GameCatalogsBean>(this) {
                    @Override
                    public void onSuccess(GameCatalogsBean gameCatalogsBean) {
                        // Kept in the field because the sure click reads the chosen catalog from
                        // it.
                        catalogsBean = gameCatalogsBean;
                        showCatalogs();
                    }
                });
    }

    private void showCatalogs() {
        // The description is set even when the list is null, which returns just below.
        descTv.setText(catalogsBean.getCatalogDesc());
        List<GameCatalogsBean.CatalogBean> catalogs = catalogsBean.getCatalogList();
        if (catalogs == null) {
            return;
        }
        // The catalog saved for this game is preselected.
        String saved = PreferenceHelper.getInstance(this).getString(catalogKey(), "");
        // Stays 0 (the first catalog) when nothing is saved or no id matches.
        int selected = 0;
        for (int i = 0; i < catalogs.size(); i++) {
            // Matching is on the id plus "_". For example, saved "12_Animals" matches id 12 but
            // not id 1, whose prefix "1_" differs. If several ids matched, the last one would win.
            if (saved.startsWith(catalogs.get(i).getId() + "_")) {
                selected = i;
            }
        }
        catalogsAdapter.setCatalogs(catalogs, selected);
    }

    /**
     * One key per user and game. For example, user 5 and game 3 give "game_catolog_5_3".
     */
    private String catalogKey() {
        return "game_catolog_" + UserManager.getInstance().getUserInfo().getUserId() + "_" + gameId;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_iv) {
            finish();
        } else if (id == R.id.sure_tv) {
            // Ignores taps before the catalogs arrive.
            if (catalogsBean == null || catalogsBean.getCatalogList() == null) {
                return;
            }
            int index = catalogsAdapter.getSelectedIndex();
            // Guards against an adapter index outside the list, such as -1.
            if (index < 0 || index >= catalogsBean.getCatalogList().size()) {
                return;
            }
            GameCatalogsBean.CatalogBean catalog = catalogsBean.getCatalogList().get(index);
            LogHelper.logClickWithRegion("partnerGameCatalogPage", "click_catalog_sure", catalog.getId() + "");
            // Saved as "<catalogId>_<catalogName>", the form AiGameSelectDialog reads back.
            PreferenceHelper.getInstance(this).putString(catalogKey(), catalog.getId() + "_" + catalog.getTitle());
            // The barriers page is opened with catalog switching on, so its catalog name leads
            // back here. This page then closes.
            PartnerGameBarriersActivity.startWithCatalogSelect(this, gameId, catalog.getId(), catalog.getTitle());
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_partner_game_catalogs;
    }
}
