/*
 * Runs the four-tab main screen: a ViewPager holds the home, course plan, study report and "my"
 * fragments, and four bottom TextViews act as its tabs. Each select method moves the pager,
 * repaints every tab as unselected through resetTabs, paints its own tab as selected and, for most
 * tabs, asks its fragment to refresh. Tab changes come from clicks and from IntCode events on the
 * EventBus, which is registered in onCreate and unregistered by QLActivity.onDestroy. When the
 * config load reports back, a StartupChecker runs, and its next-dialog callback can open a newbie
 * guide over the course-plan tab. Back presses send the task to the background instead of
 * finishing.
 */
package com.cyrabex.hexiaoyu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.event.IntCode;
import com.cyrabex.hexiaoyu.wrapper.data.WxRespHolder;
import com.cyrabex.hexiaoyu.helper.StartupChecker;
import com.cyrabex.hexiaoyu.manager.ConfigDataManager;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.manager.audio2.PlayManager;
import com.cyrabex.hexiaoyu.manager.dialog.EyeProtectionDialogManager;
import com.cyrabex.hexiaoyu.model.protocol.param.main.WXSubscriptParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.adapter.QlFragmentPagerAdapter;
import com.cyrabex.hexiaoyu.ui.fragment.courseplan.CoursePlanMainFragment;
import com.cyrabex.hexiaoyu.ui.fragment.homepage.HomePageFragment;
import com.cyrabex.hexiaoyu.ui.fragment.my.MyMainFragment;
import com.cyrabex.hexiaoyu.ui.fragment.studyreprot.StudyReportMainFragment;
import com.cyrabex.hexiaoyu.util.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends QLActivity implements View.OnClickListener {
    @BindView(R.id.message_count_tv)
    TextView message_count_tv;
    @BindView(R.id.main_bottom_tab1)
    TextView main_bottom_tab1;
    @BindView(R.id.main_bottom_tab2)
    TextView main_bottom_tab2;
    @BindView(R.id.main_bottom_tab3)
    TextView main_bottom_tab3;
    @BindView(R.id.main_bottom_tab4)
    TextView main_bottom_tab4;
    @BindView(R.id.main_viewpager)
    ViewPager main_viewpager;
    @BindView(R.id.rool_layout)
    View rool_layout;
    /**
     * Pager pages. Their index is the pager position used by setCurrentItem and by the IntCode
     * codes: 0 today, 1 course plan, 2 report, 3 my.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private HomePageFragment homePageFragment;//今日课程
    private CoursePlanMainFragment coursePlanFragment;//课程计划
    private MyMainFragment myFragment;//我的
    private StudyReportMainFragment studyReportFragment;//学习点评
    /**
     * Created in initListeners and started again each time the config listener reports that
     * parameters have loaded.
     */
    private StartupChecker nextDialogHelper;
    /**
     * Written only through setCoursePlanReady. It is one of three conditions that
     * showCoursePlanGuide needs.
     */
    private boolean coursePlanReady;
    /**
     * Set to true by the StartupChecker callback and cleared in onShowed, so later calls to
     * showCoursePlanGuide do nothing until another callback arrives.
     */
    private boolean guideReady;
    /**
     * Kept so that the highlight's click listener can remove the guide it belongs to.
     */
    private com.app.hubert.guide.core.Controller guideController;
    /**
     * Last counts passed to setMessageCount, returned unchanged by the two getters.
     */
    private int noticeCount;
    private int taskCount;

    /**
     * Plain launch with no flags. Callers outside the app's task use bringToFront instead.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * Brings the running main screen forward (onNewIntent), or starts it, from outside the app's
     * task, e.g. a push click.
     */
    public static void bringToFront(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // QLActivity.onCreate sets the window and the content layout before this returns, so the
        // views used below are in place.
        super.onCreate(savedInstanceState);
        Log.d("MainActivity", "onCreate");
        // Needed for the IntCode and WxRespHolder subscribers below. QLActivity.onDestroy
        // unregisters.
        registerEventBus();
        // initFragments must run before refreshState, because selectTodayTab moves the pager.
        // initListeners sets the config listener before refreshState calls loadConfigs.
        initFragments();
        initListeners();
        refreshState();
        // Runs 100 ms later on the UI thread, once the content has been set.
        rool_layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                EyeProtectionDialogManager eyeProtectionDialogManager = EyeProtectionDialogManager.getInstance();
                if (eyeProtectionDialogManager.isEnabled()) {
                    // Before Android M, overlay permission needs no runtime check, so the dialog
                    // is shown directly. From M on, canDrawOverlays decides.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (Settings.canDrawOverlays(MainActivity.this)) {
                            eyeProtectionDialogManager.show(MainActivity.this);
                        } else {
                            // Without the permission, the user gets a toast and the feature is
                            // turned off in the manager, so this block does nothing on later
                            // launches until it is enabled again.
                            ToastUtils.showText("未有开启悬浮窗权限,请重新去设置页开启");
                            eyeProtectionDialogManager.dismiss();
                            eyeProtectionDialogManager.setEnabled(false);
                        }
                    } else {
                        eyeProtectionDialogManager.show(MainActivity.this);
                    }
                }
            }
        }, 100);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("MainActivity", "onNewIntent");
        // 新Intent
        setIntent(intent);
        // A re-entry through bringToFront resets the screen to the today tab without refreshing
        // the home fragment. It also reloads configs, which restarts the StartupChecker through
        // the listener, and binds PlayManager again.
        refreshState();
    }

    private void refreshState() {
        selectTodayTab(false);
        ConfigDataManager.getInstance().loadConfigs();
        // Paired with unbind in onDestroy.
        PlayManager.getInstance().bind(this);
    }

    /**
     * Overrides the base status-bar setup, which QLActivity calls from initWindow before the
     * content is set. Below Android M nothing is changed.
     */
    @Override
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            // 如果为全透明模式，取消设置 Window 半透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // LIGHT_STATUS_BAR gives dark status icons. LAYOUT_FULLSCREEN lets the content draw
            // under the status bar, which is made transparent below.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // setStatusBarColor only takes effect while the window draws the system bar
            // backgrounds.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * 初始化各个Fragment
     */
    private void initFragments() {
        homePageFragment = new HomePageFragment();
        coursePlanFragment = new CoursePlanMainFragment();
        myFragment = new MyMainFragment();
        studyReportFragment = new StudyReportMainFragment();
        // The order of these calls fixes the pager positions. Report is position 2 and my is
        // position 3, which differs from the order the fields are declared in.
        fragments.add(homePageFragment);
        fragments.add(coursePlanFragment);
        fragments.add(studyReportFragment);
        fragments.add(myFragment);
        main_viewpager.setAdapter(new QlFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        // Every tab keeps its view: the tab fragments register their listeners once, in initView.
        main_viewpager.setOffscreenPageLimit(fragments.size() - 1);
        main_viewpager.setCurrentItem(0, false);
    }

    /**
     * 显示课程计划Tab的新手引导
     */
    public void showCoursePlanGuide() {
        // All three must hold. getUserInfo is read again for the label below, so it must still be
        // non-null at that point.
        if (guideReady && coursePlanReady && UserManager.getInstance().getUserInfo() != null) {
            // A tap on the highlighted tab does what a tab-2 click does in onClick (select, load
            // configs, log) and then removes the guide.
            com.app.hubert.guide.model.HighlightOptions component = new com.app.hubert.guide.model.HighlightOptions.Builder().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectCoursePlanTab();
                    ConfigDataManager.getInstance().loadConfigs();
                    LogHelper.logClick("mainPage", "coursePlanTab");
                    guideController.remove();
                }
            }).build();
            // Highlights main_bottom_tab2 with a circle, padding 0 and a vertical offset of -8 dp
            // converted to pixels, using R.layout.view_guide as the overlay.
            guideController = com.app.hubert.guide.NewbieGuide.with(this).setLabel("" + UserManager.getInstance().getUserInfo().getUserId()).setOnGuideChangedListener(new com.app.hubert.guide.listener.OnGuideChangedListener() {
                @Override
                public void onShowed(com.app.hubert.guide.core.Controller controller) {
                    guideReady = false;
                    // While the guide is up, tab 2 is drawn selected without calling setSelected.
                    // This lets onRemoved use isSelected to tell whether the user actually picked
                    // the tab.
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_tab_course_plan_select);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    main_bottom_tab2.setCompoundDrawables(null, drawable, null, null); //设置顶部图标
                    main_bottom_tab2.setTextColor(getResources().getColor(R.color.color_1dd384));
                    Log.i("MainActivity", "NewbieGuide: 引导层显示");
                    LogHelper.logPageView("dialog_go_study");
                }
                @Override
                public void onRemoved(com.app.hubert.guide.core.Controller controller) {
                    // Restores the same unselected look that resetTabs gives tab 2, unless tab 2 is now selected.
                    if (!main_bottom_tab2.isSelected()) {
                        Drawable drawable = getResources().getDrawable(R.mipmap.ic_tab_course_plan_unselect);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        main_bottom_tab2.setCompoundDrawables(null, drawable, null, null); //设置顶部图标
                        main_bottom_tab2.setTextColor(getResources().getColor(R.color.color_666666));
                    }
                    Log.i("MainActivity", "NewbieGuide: 引导层消失");
                    LogHelper.logClick("dialog_go_study","click_dialog");
                }
            }).addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance().addHighLightWithOptions(main_bottom_tab2, com.app.hubert.guide.model.HighLight.Shape.CIRCLE, 0, ScreenUtil.dpToPx(this, -8.0F), component).setLayoutRes(R.layout.view_guide, new int[0])).show();
        }
    }

    private void initListeners() {
        //初始化事件：底部
        main_bottom_tab1.setOnClickListener(this);
        main_bottom_tab2.setOnClickListener(this);
        main_bottom_tab3.setOnClickListener(this);
        main_bottom_tab4.setOnClickListener(this);
        // Must exist before the config listener below can call start on it.
        nextDialogHelper = new StartupChecker(this);
        // Each onParamConfigLoaded call starts the checker again. loadConfigs is called from
        // refreshState, from tab-2 clicks and from the guide click.
        ConfigDataManager.getInstance().setListener(new ConfigDataManager.ConfigListener() {
            @Override
            public void onParamConfigLoaded() {
                nextDialogHelper.start();
            }
        });
        nextDialogHelper.setOnShowNextDialogListener(new StartupChecker.OnNextDialogListener() {
            @Override
            public void onNextDialog(int nextCode) {
                // Only StartupChecker.nextDialogCode opens the guide. Other codes are ignored.
                if (nextCode == StartupChecker.nextDialogCode) {
                    guideReady = true;
                    showCoursePlanGuide();
                }
            }
        });
    }

    public void setCoursePlanReady(boolean coursePlanReady) {
        this.coursePlanReady = coursePlanReady;
    }

    /**
     * 点击今日课程Tab
     */
    private void selectTodayTab(boolean refreshData) {
        main_viewpager.setCurrentItem(0, false);
        // Clearing every tab first leaves exactly one tab selected.
        resetTabs();
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_tab_today_course_select);
        // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
        // first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        main_bottom_tab1.setCompoundDrawables(null, drawable, null, null); //设置顶部图标
        main_bottom_tab1.setSelected(true);
        main_bottom_tab1.setTextColor(getResources().getColor(R.color.color_1dd384));
        if (refreshData) {
            homePageFragment.onMainTabSelected();
        }
    }

    /**
     * 点击课程计划Tab
     */
    public void selectCoursePlanTab() {
        rool_layout.setBackgroundResource(R.color.white);
        main_viewpager.setCurrentItem(1, false);
        resetTabs();
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_tab_course_plan_select);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        main_bottom_tab2.setCompoundDrawables(null, drawable, null, null); //设置顶部图标
        main_bottom_tab2.setSelected(true);
        main_bottom_tab2.setTextColor(getResources().getColor(R.color.color_1dd384));
        coursePlanFragment.refreshCurrentTab();
    }


    /**
     * 点击学习点评Tab
     */
    private void selectReportTab() {
        main_viewpager.setCurrentItem(2, false);
        resetTabs();
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_tab_report_select);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        main_bottom_tab3.setCompoundDrawables(null, drawable, null, null); //设置顶部图标
        main_bottom_tab3.setSelected(true);
        main_bottom_tab3.setTextColor(getResources().getColor(R.color.color_1dd384));
        // The report fragment refreshes on every selection, including IntCode 2.
        studyReportFragment.refresh();
    }

    /**
     * 点击我的Tab
     */
    private void selectMyTab() {
        // Unlike the other tabs, this one asks no fragment to refresh.
        rool_layout.setBackgroundResource(R.color.color_ffe156);
        main_viewpager.setCurrentItem(3, false);
        resetTabs();
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_tab_my_select);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        main_bottom_tab4.setCompoundDrawables(null, drawable, null, null); //设置顶部图标
        main_bottom_tab4.setSelected(true);
        main_bottom_tab4.setTextColor(getResources().getColor(R.color.color_1dd384));
    }

    /**
     * Also defines the unselected look and selected=false state that onRemoved relies on for tab
     * 2.
     */
    public void resetTabs() {
        //重置所有
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_tab_today_course_unselect);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        main_bottom_tab1.setCompoundDrawables(null, drawable, null, null); //设置顶部图标
        main_bottom_tab1.setSelected(false);
        main_bottom_tab1.setTextColor(getResources().getColor(R.color.color_666666));
        drawable = getResources().getDrawable(R.mipmap.ic_tab_course_plan_unselect);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        main_bottom_tab2.setCompoundDrawables(null, drawable, null, null); //设置顶部图标
        main_bottom_tab2.setSelected(false);
        main_bottom_tab2.setTextColor(getResources().getColor(R.color.color_666666));
        drawable = getResources().getDrawable(R.mipmap.ic_tab_report_unselect);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        main_bottom_tab3.setCompoundDrawables(null, drawable, null, null); //设置顶部图标
        main_bottom_tab3.setSelected(false);
        main_bottom_tab3.setTextColor(getResources().getColor(R.color.color_666666));
        drawable = getResources().getDrawable(R.mipmap.ic_tab_my_unselect);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        main_bottom_tab4.setCompoundDrawables(null, drawable, null, null); //设置顶部图标
        main_bottom_tab4.setSelected(false);
        main_bottom_tab4.setTextColor(getResources().getColor(R.color.color_666666));
    }

    /**
     * 设置返回键动作
     *
     * @param keyCode 对应手机的各个按键
     * @param event   事件的对象
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The activity stays alive in the background rather than finishing. Returning true
            // stops super from handling the back key.
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id fall through and do nothing.
        switch (v.getId()) {
            case R.id.main_bottom_tab1://今日课程
                selectTodayTab(true);
                LogHelper.logClick("mainPage", "todayCourseTab");
                break;
            case R.id.main_bottom_tab2://课程计划
                selectCoursePlanTab();
                // This reload also restarts the StartupChecker through the config listener.
                ConfigDataManager.getInstance().loadConfigs();
                LogHelper.logClick("mainPage", "coursePlanTab");
                break;
            case R.id.main_bottom_tab3://学习点评
                selectReportTab();
                LogHelper.logClick("mainPage", "learning_comments_tab");
                break;
            case R.id.main_bottom_tab4://我的
                selectMyTab();
                break;
        }
    }

    /**
     * 获取提醒消息条数
     *
     * @return 提醒消息条数
     */
    public int getNoticeCount() {
        return noticeCount;
    }

    /**
     * 获取待办消息条数
     *
     * @return 待办消息条数
     */
    public int getTaskCount() {
        return taskCount;
    }

    /**
     * 设置消息条数
     */
    public void setMessageCount(int noticeCount, int taskCount) {
        this.noticeCount = noticeCount;
        this.taskCount = taskCount;
        int count = noticeCount + taskCount;
        if (count == 0) {
            message_count_tv.setVisibility(View.GONE);
        } else if (count > 99) {
            message_count_tv.setVisibility(View.VISIBLE);
            message_count_tv.setText("99+");
        } else {
            message_count_tv.setVisibility(View.VISIBLE);
            message_count_tv.setText(count + "");
        }
        // 更新学习点评Tab角标
        if (studyReportFragment != null) {
            studyReportFragment.updateCountBadges();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the binding made in refreshState. EventBus unregistration happens in
        // super.onDestroy.
        PlayManager.getInstance().unbind(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveNetEvent(IntCode intCodeHolder) {
        if (intCodeHolder.getCode() == 0) {
            selectTodayTab(true);
        } else if (intCodeHolder.getCode() == 1) {
            selectCoursePlanTab();
        } else if (intCodeHolder.getCode() == 2) {
            selectReportTab();
        } else if (intCodeHolder.getCode() == 3) {
            selectMyTab();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void weiXinAuthEvent(WxRespHolder wxRespHolder) {
        // The held response must be a SubscribeMessage.Resp, or this cast throws.
        SubscribeMessage.Resp resp = (SubscribeMessage.Resp) wxRespHolder.getResponse();
        sendSubscribeMessage(resp.openId, resp.scene);
    }

    /**
     * 授权成功回调后端
     */
    private void sendSubscribeMessage(String openId, int scene) {
        // Sends the scene as a string along with the openId. Success is ignored, and failure goes
        // to the ResultHandler's default handling.
        HttpRequestClient.sendPostRequest("v1/common/sendSubscriptMsg", new WXSubscriptParams(String.valueOf(scene), openId), Object.class, new HttpRequestClient.ResultHandler<Object>(this) {
            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }

            @Override
            public void onSuccess(Object baseRes) {

            }
        });
    }
}
