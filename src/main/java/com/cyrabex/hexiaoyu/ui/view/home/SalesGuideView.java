/*
 * Shows a two-button sales guide panel; the first button's label, subtitle and icon are chosen by
 * the config's button style. setData stores the config that both click handlers later read, so it
 * must run before either button is tapped. The first button opens SalesGuideDialog and logs a
 * join-class or coupon event by style. The second button logs an event and passes the config's
 * listProgarm URL to WebViewBrowserActivity.start.
 */
package com.cyrabex.hexiaoyu.ui.view.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.model.protocol.bean.home.GuideIndexConfigBean;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.activity.web.WebViewBrowserActivity;
import com.cyrabex.hexiaoyu.ui.dialog.SalesGuideDialog;

public class SalesGuideView extends FrameLayout {

    private View guide1Layout;
    private View guide2Layout;
    private TextView btnNameText;
    private TextView btnSubNameText;
    private ImageView btnIcon;

    private Context context;

    /**
     * Set by setData and read by both click listeners. It is null until setData runs.
     */
    private GuideIndexConfigBean guideConfig;

    public SalesGuideView(Context context) {
        super(context);

        this.context = context;
        initViews();
        initListeners();
    }

    public SalesGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        initViews();
        initListeners();
    }

    public SalesGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        initViews();
        initListeners();
    }

    private void initViews() {
        // Inflating with this view as the root attaches the layout's views to this FrameLayout, so
        // lookups search the inflated children.
        View mRootView = LayoutInflater.from(context).inflate(R.layout.view_sales_guide,
                this);
        guide1Layout = mRootView.findViewById(R.id.guide_1_rl);
        guide2Layout = mRootView.findViewById(R.id.guide_2_rl);
        btnNameText = mRootView.findViewById(R.id.btn_name_tv);
        btnSubNameText = mRootView.findViewById(R.id.btn_sub_name_tv);
        btnIcon = mRootView.findViewById(R.id.btn_iv);
    }

    private void initListeners() {
        guide1Layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("SalesGuideView", "onClick guide_1_rl");
                // The context is cast to QLActivity, so this view must be created from such an
                // activity.
                SalesGuideDialog.newInstance((QLActivity) context, guideConfig);
                // Uses the same "teacher" test as setData, so the logged event matches the label
                // the user saw.
                if (TextUtils.equals(guideConfig.getButtonStyle(), "teacher")) {
                    LogHelper.logEvent("main_home", "click_joinClass");
                } else {
                    LogHelper.logEvent("main_home", "click_coupon");
                }
            }
        });

        guide2Layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("SalesGuideView", "onClick guide_2_rl");

                LogHelper.logEvent("main_home", "click_officialAccount");

                String url = guideConfig.getListProgarm();
                WebViewBrowserActivity.start(context, url);
            }
        });
    }

    public void setData(GuideIndexConfigBean bean) {
        guideConfig = bean;
        // Only the exact style "teacher" yields the community labels and icon. Any other value,
        // including null, gets the coupon variant.
        if (TextUtils.equals(bean.getButtonStyle(), "teacher")) {
            btnNameText.setText("加入社群");
            btnSubNameText.setText("更多育儿知识");
            btnIcon.setImageResource(R.mipmap.ic_add_class);
        } else {
            btnNameText.setText("领优惠券");
            btnSubNameText.setText("限时专属福利");
            btnIcon.setImageResource(R.mipmap.ic_get_coupons);
        }
    }
}
