/*
 * Hosts two login fragments in a ViewPager, with the phone_tv and code_tv headers acting as tabs.
 * Swiping fires onPageSelected, and tapping a header calls onClick directly; either way initWindow
 * (page 0) or initContentView (page 1) runs. Those two restyle the headers, swap the indicator
 * images and set the pager page, so header state and page always match. On create a Lottie
 * animation plays frames 1 to 72.
 */
package com.cyrabex.hexiaoyu.ui.activity.init;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.adapter.QlFragmentPagerAdapter;
import com.cyrabex.hexiaoyu.ui.fragment.login.CodeLoginFragment;
import com.cyrabex.hexiaoyu.ui.fragment.login.PhoneLoginFragment;
import com.cyrabex.hexiaoyu.util.FontUtils;

import java.util.ArrayList;
import java.util.List;

public class PhoneLoginActivity extends QLActivity {

    @BindView(R.id.animation)
    LottieAnimationView animation;

    @BindView(R.id.code_tv)
    TextView code_tv;

    @BindView(R.id.phone_tv)
    TextView phone_tv;

    @BindView(R.id.tips2_iv)
    ImageView tips2_iv;

    @BindView(R.id.tips_iv)
    ImageView tips_iv;

    @BindView(R.id.viewpager)
    ViewPager viewpager;

    /**
     * List order sets the page indices: 0 is PhoneLoginFragment and 1 is CodeLoginFragment,
     * matching the indices that initWindow and initContentView select.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * No NEW_TASK flag is added, so callers must pass an Activity context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PhoneLoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FontUtils.applyLanting(phone_tv);
        FontUtils.applyLanting(code_tv);
        fragments.add(new PhoneLoginFragment());
        fragments.add(new CodeLoginFragment());
        viewpager.addOnPageChangeListener(pageChangeListener);
        viewpager.setAdapter(new QlFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        viewpager.setCurrentItem(0, false);
        // The animation is loaded from the assets path before a frame range is set and played.
        animation.setAnimation("lottie/login.json");
        animation.setRenderMode(RenderMode.SOFTWARE);
        playAnimation(1, 72);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_login;
    }

    /**
     * Only onPageSelected reacts, so a swipe updates the header styling the same way a header tap
     * does.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                initWindow();
            } else {
                initContentView();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected void setStatusBar() {
        setStatusBarColor(getResources().getColor(R.color.color_1dd384), false);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.code_tv:
                initContentView();
                break;
            case R.id.phone_tv:
                initWindow();
                break;
        }
    }

    /**
     * Selects the code tab: code header 20sp at full opacity, phone header 17sp at 0.8 alpha,
     * second indicator shown, and page 1 set without a scroll animation. INVISIBLE keeps the
     * hidden indicator's layout space so the headers do not shift.
     */
    private void initContentView() {
        phone_tv.setTextSize(17);
        code_tv.setTextSize(20);
        code_tv.setAlpha(1.0f);
        phone_tv.setAlpha(0.8f);
        tips_iv.setVisibility(View.INVISIBLE);
        tips2_iv.setVisibility(View.VISIBLE);
        viewpager.setCurrentItem(1, false);
    }


    /**
     * Mirror of initContentView for page 0: the phone header is enlarged and opaque, and tips_iv
     * is the visible indicator.
     */
    private void initWindow() {
        phone_tv.setTextSize(20);
        code_tv.setTextSize(17);
        code_tv.setAlpha(0.8f);
        phone_tv.setAlpha(1.0f);
        tips_iv.setVisibility(View.VISIBLE);
        tips2_iv.setVisibility(View.INVISIBLE);
        viewpager.setCurrentItem(0, false);
    }

    /**
     * Limits playback to the start and end frames and plays them. Any exception is logged to
     * analytics with its message instead of escaping, so a broken animation does not stop the
     * screen.
     */
    public void playAnimation(int start, int end) {
        try {
            animation.setMinAndMaxFrame(start, end);
            animation.playAnimation();
        } catch (Exception e) {
            LogHelper.logClickWithRegion("loginPage", "playAnmationErro", e.getMessage());
        }
    }

}
