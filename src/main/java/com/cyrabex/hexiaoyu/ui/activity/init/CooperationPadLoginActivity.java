/*
 * Shows a pad login screen with two login tabs and a server-provided QR code image. onCreate sizes
 * the root container, fills a ViewPager2 with two login fragments and links it to a TabLayout
 * through TabLayoutMediator, and then requests the QR code URL. initViews dereferences the
 * @BindView fields, so they must already be set when super.onCreate returns. The tab callbacks
 * restyle the custom TextView that createTabView gives each tab. When the QR code request
 * succeeds, the image is loaded into scan_code_iv.
 */
package com.cyrabex.hexiaoyu.ui.activity.init;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.util.KeyboardUtils;
import com.cyrabex.hexiaoyu.model.protocol.bean.helper.GetXinHuaQrCodeBean;
import com.cyrabex.hexiaoyu.model.protocol.param.NoDataParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.adapter.FragmentPageAdapter;
import com.cyrabex.hexiaoyu.ui.fragment.login.CodeLoginFragment;
import com.cyrabex.hexiaoyu.ui.fragment.login.PhoneLoginFragment;

import java.util.ArrayList;
import java.util.List;

public class CooperationPadLoginActivity extends QLActivity {
    @BindView(R.id.login_root_ll)
    View login_root_ll;
    @BindView(R.id.viewpager)
    ViewPager2 viewpager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.tip_scan_anim_iv)
    ImageView tip_scan_anim_iv;
    @BindView(R.id.scan_code_iv)
    ImageView scan_code_iv;
    /**
     * createTabView indexes this array by pager position, so it must have one title per fragment
     * added in initViewPager; a third fragment without a title would throw
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] tabTitles = {"短信登陆", "密码登陆"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cooperation_login;
    }
    
    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, CooperationPadLoginActivity.class);
        ctx.startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // This runs after initViews so the success callback can load into scan_code_iv.
        requestQrCode();
    }

    @Override
    protected void setStatusBar() {
        setStatusBarColor(Color.parseColor("#FF8542"), false);
    }

    private void initViews() {
        // 设置登录框高度: 登录框总高度 = 屏幕高度 / 2 + 30dp
        ViewGroup.LayoutParams params = login_root_ll.getLayoutParams();
        // For example, a 1920 px tall screen with dp_30 resolving to 45 px gives 960 + 45 = 1005
        // px.
        params.height = ScreenUtil.getScreenHeight(this) / 2 + ScreenUtil.getDimenPx(this, R.dimen.dp_30);
        login_root_ll.setLayoutParams(params);
        initViewPager();
        initTabLayout();
    }
    
    private void initViewPager() {
        List<Fragment> list = new ArrayList<>();
        list.add(new CodeLoginFragment());
        list.add(new PhoneLoginFragment());
        // Fragment order here sets the pager positions, 0 and 1, which the tab titles follow.
        FragmentPageAdapter frameV2FragmentPageAdapter = new FragmentPageAdapter(this, list);
        viewpager.setAdapter(frameV2FragmentPageAdapter);
    }

    private void initTabLayout() {
        // Only changes of selection restyle tabs; reselecting the current tab does nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabStyle(tab, true, tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabStyle(tab, false, tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        
        // 将TabLayout与ViewPager2绑定
        new TabLayoutMediator(tabLayout, viewpager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                // updateTabStyle casts getCustomView to TextView, which holds because every tab
                // gets its view here.
                tab.setCustomView(createTabView(position));
            }
        }).attach();
    }

    /**
     * Both branches use the same size, so only the color differs: white when selected, #FF8542
     * (the status bar color) otherwise. A tab without a custom view is skipped.
     */
    private void updateTabStyle(TabLayout.Tab tab, boolean isSelected, int position) {
        TextView tabView = (TextView) tab.getCustomView();
        if(tabView == null) return;
        if (isSelected) {
            tabView.setTextColor(ContextCompat.getColor(this, R.color.white));
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.sp_14));
        } else {
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.sp_14));
            tabView.setTextColor(Color.parseColor("#FF8542"));
        }
    }
    
    private TextView createTabView(int position) {
        TextView textView = new TextView(this);
        textView.setText(tabTitles[position]);
        textView.setGravity(Gravity.CENTER);
        // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being scaled
        // a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.sp_14));
        FontUtils.applyFont(textView);
        textView.setWidth(ScreenUtil.getDimenPx(this, R.dimen.dp_90));
        return textView;
    }
    
    private void requestQrCode() {
        Log.d("CooperationLogin", "initData: ");
        // Posts with empty parameters, and the response is parsed as GetXinHuaQrCodeBean, which
        // onSuccess casts back.
        HttpRequestClient.sendPostRequest("v1/common/getXinHuaQrCode", new NoDataParams(), GetXinHuaQrCodeBean.class, new HttpRequestClient.ResultHandler(this) {
            @Override
            public void onSuccess(Object bean) {
                showQrCode((GetXinHuaQrCodeBean) bean);
            }

            public void showQrCode(GetXinHuaQrCodeBean bean) {
                // The unbind method in the binding class nulls this field, so a response arriving
                // after the bindings are cleared is dropped.
                if (scan_code_iv == null) return;
                ImageLoader2.loadImage(scan_code_iv, bean.getQlCodeUrl());
            }
        });
    }

    /**
     * Only a click on tips_root_rl is handled; it hides the keyboard when the focused view is an
     * EditText.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.tips_root_rl) {
            View focusView = getCurrentFocus();
            if (focusView != null && focusView instanceof EditText) {
                KeyboardUtils.hideKeyboard((EditText) focusView, this);
            }
        }
    }
}
