/*
 * A bottom-anchored dialog that lists AI partner games in a five-column grid and routes a tapped
 * game to its barrier or catalog screen. Each show() opens the window, marks it shown and requests
 * the game list, and a successful reply replaces the adapter's games. A tap logs the click, closes
 * the dialog and hands the game id to onGameSelected. That method first looks for a catalog saved
 * for this user and game, and otherwise asks the server for the game's catalogs and branches on
 * how many come back. The shown flag and the Dialog's own state together decide isShowing().
 */
package com.cyrabex.hexiaoyu.ui.dialog.partner;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.partner.GameCatalogsBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.partner.PartnerGameBean;
import com.cyrabex.hexiaoyu.model.protocol.param.NoDataParams;
import com.cyrabex.hexiaoyu.model.protocol.param.partner.PartnerGameCatalogParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.partner.PartnerGameBarriersActivity;
import com.cyrabex.hexiaoyu.ui.activity.partner.PartnerGameCatalogsActivity;
import com.cyrabex.hexiaoyu.ui.adapter.partner.AiPartnerGameAdapter;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.PreferenceHelper;
import com.cyrabex.hexiaoyu.util.ToastUtils;

import java.util.List;

/**
 * AI 游戏列表弹窗
 */
public class AiGameSelectDialog {
    /**
     * Used for inflation, network result handlers and starting activities, and kept for the
     * dialog's whole lifetime.
     */
    private Context context;

    private Dialog dialog;

    /**
     * Set only by show() and dismiss(), and read only by isShowing() together with the Dialog's
     * own state.
     */
    private boolean shown;

    private RecyclerView recyclerView;

    private AiPartnerGameAdapter gameAdapter;

    private View colseView;

    private TextView titleTv;

    /**
     * The whole view tree is built here; no data is loaded until show().
     */
    public AiGameSelectDialog(Context context) {
        this.context = context;
        initDialog(context);
    }

    private void initDialog(Context context) {
        dialog = new Dialog(context, R.style.BottomDialog);

        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Inflated with no parent, so the layout params passed to setContentView below decide its
        // size.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_ai_game_select, null);
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Anchors the window to the bottom edge at full width, with height following the content.
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        lp.dimAmount = 0.4f;
        // A transparent window background leaves only the layout's own drawing visible.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(true);

        recyclerView = contentView.findViewById(R.id.recyclerview);
        // Five columns, so for example 12 games fill three rows of 5, 5 and 2.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        gameAdapter = new AiPartnerGameAdapter();
        recyclerView.setAdapter(gameAdapter);
        titleTv = contentView.findViewById(R.id.title_tv);
        FontUtils.applyLanting(titleTv);
        colseView = contentView.findViewById(R.id.colse_iv);
        colseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AiGameSelectDialog.this.dismiss();
            }
        });

        // Routing runs before dismiss; it only needs context and the adapter's list, and both
        // outlive the closed window.
        gameAdapter.setOnItemClickListener(new AiPartnerGameAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                onGameSelected(position);
                AiGameSelectDialog.this.dismiss();
            }
        });
    }

    /**
     * Every call fetches the list again and replaces whatever the adapter held before.
     */
    public void show() {
        dialog.show();
        shown = true;
        loadGames();
    }

    /**
     * The flag is cleared before dialog.dismiss(), so even if that call throws (the exception is
     * printed and swallowed), isShowing() returns false.
     */
    public void dismiss() {
        try {
            shown = false;
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also checks dialog.isShowing(), so a window closed by an outside touch, which does not pass
     * through dismiss() here, still reports false.
     */
    public boolean isShowing() {
        return shown && dialog.isShowing();
    }

    private void loadGames() {
        // The TypeToken supplies the generic List type for deserializing the reply; failures go to
        // the base handler's default behaviour.
        HttpRequestClient.sendPostRequest("v1/ai/partner/listGame",
                new NoDataParams(), new TypeToken<List<PartnerGameBean>>() {
                }.getType(), new HttpRequestClient.ResultHandler<List<PartnerGameBean>>(context) {
                    @Override
                    public void onSuccess(List<PartnerGameBean> partnerGameBeans) {
                        handleGamesSuccess(partnerGameBeans);
                    }

                    public void handleGamesSuccess(List<PartnerGameBean> partnerGameBeans) {
                        gameAdapter.setGames(partnerGameBeans);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                    }
                });
    }

    /**
     * position indexes the adapter's current list, so it must refer to the games currently on
     * screen.
     */
    private void onGameSelected(int position) {
          long gameId = gameAdapter.getGames().get(position).getId();

        // Analytics click event that carries the game id as its region string.
        LogHelper.logClickWithRegion("partnerHomePage",
                "click_ai_game_selete", gameId + "");

        //优先使用已保存的目录
        String key = "game_catolog_" + UserManager.getInstance().getUserInfo().getUserId() + "_" + gameId;

        // The key combines user id and game id, e.g. user 7 and game 42 give "game_catolog_7_42";
        // a missing key yields "" and falls to the network branch.
        String cataLogInfo = PreferenceHelper.getInstance(context).getString(key, "");
        if (!TextUtils.isEmpty(cataLogInfo)) {
            // The value holds the catalog id and name joined by "_"; a limit of 2 keeps
            // underscores in the name, e.g. "15_Unit 3_review" gives id 15 and name "Unit
            // 3_review".
            String[] info = cataLogInfo.split("_", 2);
            //跳转
            long catalogId = Long.parseLong(info[0]);
            String catalogName = info[1];
            // Only this saved-catalog path uses startWithCatalogSelect; the network path uses
            // start or startWithBean.
            PartnerGameBarriersActivity.startWithCatalogSelect(context, gameId, catalogId, catalogName);
        } else {
            // No saved catalog, so the catalogs for this game are requested.
            HttpRequestClient.sendPostRequest("v1/ai/partner/listCatalog",
                    new PartnerGameCatalogParams(gameId), GameCatalogsBean.class,
                    new HttpRequestClient.ResultHandler<GameCatalogsBean>(context) {
                        @Override
                        public void onSuccess(GameCatalogsBean gameCatalogsBean) {
                            handleCatalogSuccess(gameCatalogsBean);
                        }

                        public void handleCatalogSuccess(GameCatalogsBean gameCatalogsBean) {
                            // A null or empty list only shows a toast reporting zero catalogs, and
                            // no screen opens.
                            List<GameCatalogsBean.CatalogBean> catalogList = gameCatalogsBean.getCatalogList();

                            //只有一个目录时直接进入该目录
                            if (catalogList == null || catalogList.size() == 0) {
                                ToastUtils.showText("目录数为0");
                            } else if (catalogList.size() == 1) {
                                GameCatalogsBean.CatalogBean catalogBean = catalogList.get(0);
                                // The single catalog's id and title go straight to the barrier
                                // screen.
                                PartnerGameBarriersActivity.start(context, gameId, catalogBean.getId(), catalogBean.getTitle());
                            } else {
                                //多个目录，进入目录页面
                                PartnerGameCatalogsActivity.startWithBean(context, gameId, gameCatalogsBean);
                            }
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            super.onFailure(e);
                        }
                    });
        }

    }
}
