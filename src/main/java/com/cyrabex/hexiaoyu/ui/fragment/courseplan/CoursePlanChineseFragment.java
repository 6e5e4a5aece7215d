/*
 * Shows the Chinese-subject course catalog for the current camp as a list with a header row, a
 * two-layer background that cross-fades with scroll position, and an optional clock-in activity
 * icon. initView builds the list, attaches the click, scroll and EventBus listeners, and requests
 * the catalog. A successful response stores the catalog and updates UserManager's camp and bound
 * state. It then fills the header and adapter, and only afterwards requests the clock-in activity,
 * which needs the campId from that response. Scroll states post delayed show and hide messages to
 * animHandler, which slides the icon in or out. A camp-switch event or refreshCurrentTab
 * re-requests the catalog, and onDestroy drops pending messages and unregisters from EventBus.
 */
package com.cyrabex.hexiaoyu.ui.fragment.courseplan;

import android.animation.Animator;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.base.BaseFragment;
import com.cyrabex.hexiaoyu.event.IntCode;
import com.cyrabex.hexiaoyu.wrapper.empty.ChineseCampSwitchedEvent;
import com.cyrabex.hexiaoyu.helper.ClickGuard;
import com.cyrabex.hexiaoyu.helper.EmptyView;
import com.cyrabex.hexiaoyu.manager.WrapContentLinearLayoutManager;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.model.data.CourseCatalogRspData;
import com.cyrabex.hexiaoyu.model.protocol.bean.main.CourseCatalogsBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.promotion.GetClockInBean;
import com.cyrabex.hexiaoyu.model.protocol.param.main.GetCourseCatalogParams;
import com.cyrabex.hexiaoyu.model.protocol.param.promotion.GetClockInParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.campslist.AllUserCampsActivity;
import com.cyrabex.hexiaoyu.ui.activity.classpage.ChineseCourseListActivity;
import com.cyrabex.hexiaoyu.ui.activity.web.WebViewBrowserActivity;
import com.cyrabex.hexiaoyu.ui.adapter.courseplan.CoursePlanMainAdapter;
import com.cyrabex.hexiaoyu.ui.dialog.CoursePlanLockDialog;
import com.cyrabex.hexiaoyu.util.DateUtils;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.util.ToastUtils;
import com.cyrabex.hexiaoyu.util.ViewAnimations;
import com.cyrabex.refreshrecyclerview.IRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CoursePlanChineseFragment extends BaseFragment {

    @BindView(R.id.root_view)
    ViewGroup root_view;
    @BindView(R.id.bg_iv1)
    ImageView bg_iv1;
    @BindView(R.id.bg_iv2)
    ImageView bg_iv2;
    @BindView(R.id.activity_iv)
    ImageView activity_iv;
    @BindView(R.id.recyclerview)
    IRecyclerView mIRecyclerView;

    /**
     * The course last opened from ChineseCourseTaskAdapter.
     */
    public static long currentCourseId;

    private CoursePlanMainAdapter adapter;
    /**
     * Stays null until the first successful response. While null, a load shows the spinner and a
     * failure shows the error page; after that, reloads keep the current content on screen.
     */
    private CourseCatalogsBean catalogs;
    /**
     * A copy of the last response's catalogs. Click positions and the one-third scroll thresholds
     * both index into it.
     */
    private List<CourseCatalogRspData> catalogList = new ArrayList<>();
    private ClickGuard clickGuard = new ClickGuard();
    /**
     * "adventure" selects background set 4/5/6, and any other value selects set 1/2/3.
     */
    private String themeType = "mushroom";

    /**
     * Taken from the catalog response. The clock-in request and its page-view log use it.
     */
    private long campId;
    private String activityUrl;
    /**
     * Time of the last hide animation, used to allow at most one hide per 1000 ms.
     */
    private long lastAnimTime;

    /**
     * Whether the icon currently sits in its shown position. It starts true, so the first hide
     * message can run.
     */
    private boolean activityShown = true;
    /**
     * what == 1 slides the icon in and what == 2 slides it out. Both animations keep their final
     * position (fillAfter), so activityShown stays in step with what is on screen.
     */
    private Handler animHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (activity == null) {
                return;
            }
            // isDestroyed needs API 17. On older devices only the null check above guards against
            // a dead activity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && (activity.isDestroyed() || activity.isFinishing())) {
                return;
            }
            final Animation animShow = AnimationUtils.loadAnimation(activity, R.anim.anim_translate_show);
            animShow.setFillAfter(true);
            final Animation animHide = AnimationUtils.loadAnimation(activity, R.anim.anim_translate_hide);
            animHide.setFillAfter(true);
            synchronized (this) {
                switch (msg.what) {
                    case 1://show
                        if (!activityShown) {
                            activity_iv.startAnimation(animShow);
                            activityShown = true;
                        }
                        break;
                    case 2://hide
                        // Example: a drag at t=0 hides the icon, and a second drag at t=0.5 s is
                        // ignored. A drag while the icon is already hidden does nothing.
                        if (System.currentTimeMillis() - lastAnimTime > 1000 && activityShown) {
                            activity_iv.startAnimation(animHide);
                            lastAnimTime = System.currentTimeMillis();
                            activityShown = false;
                        }
                        break;
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_plan_chinese;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (!isPrepared) {
            return;
        }
        Log.d("PlanChineseFragment", "setUserVisibleHint,isVisibleToUser:" + isVisibleToUser);
    }

    @Override
    protected void initView(Bundle savedInstanceState, View contentView) {
        // The recycler must be set up first, because initListeners uses its adapter and layout
        // manager. The catalog request comes last.
        initRecyclerView();
        initListeners();
        loadCourseCatalog();
    }

    private View headView;

    private void initRecyclerView() {
        //初始化Header和recyclerView配置
        mIRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(activity));
        adapter = new CoursePlanMainAdapter();
        mIRecyclerView.setAdapter(adapter);
        // The header stays hidden until showHeadView runs after the first successful load. It
        // occupies row 0, which is why selectPosition adds 1.
        headView = LayoutInflater.from(activity).inflate(R.layout.viewholder_cousrse_plan_headview, null, false);
        headView.setVisibility(View.GONE);
        mIRecyclerView.setHeaderView(headView);
    }

    private void initListeners() {
        EventBus.getDefault().register(this);

        // position indexes catalogList. A bought and unlocked catalog opens its course list. A
        // bought but locked one shows a toast, generic for courseType 2 and otherwise with its
        // first begin date. An unbought one shows the lock dialog, whose confirm posts IntCode(0).
        adapter.setOnItemClickListener((position) -> {
            Log.d("PlanChineseFragment", "onImageViewClick: " + position);
            if (catalogList != null && position < catalogList.size()) {
                CourseCatalogRspData catalog = catalogList.get(position);
                if (catalog.isBuy()) {
                    if (catalog.isUnlock()) {
                        //开课后再跳转
                        ChineseCourseListActivity.start(activity, catalog.getId(), catalog.getCatalogTitle());
                    } else {
                        if (catalog.getCourseType() == 2) {
                            ToastUtils.showText("开课后再来学习哦");
                        } else {
                            ToastUtils.showText(DateUtils.formatMillis(catalog.getFirstBeginTime(), "MM月dd日") + "开课哦");
                        }
                    }
                } else {
                    CoursePlanLockDialog.show(activity).setConfirmListener(() -> {
                        EventBus.getDefault().post(new IntCode(0));
                        LogHelper.logClickDetails("main_course", "chinese_tab", "more_course_btn", catalog.getCourseId(), "", "");
                    });
                }
            }
        });


        LinearLayoutManager layoutManager = ((LinearLayoutManager) mIRecyclerView.getLayoutManager());
        mIRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // dy > 0 means the list moved toward its end. Any other dy, including 0, counts as
            // moving toward the start.
            boolean scrollingUp = false;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    scrollingUp = false;
                } else {
                    scrollingUp = true;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example with 9 catalogs: one third is 3 and two thirds is 6. Moving toward the
                // start with first visible 2 gives background 1 (or 4); with 4 it gives 2 (or 5).
                // Moving toward the end with 7 gives 3 (or 6); with 5 it gives 2 (or 5); at
                // exactly 3 nothing changes. With fewer than 3 catalogs the background never
                // changes.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //当前屏幕停止滚动
                    if (catalogList.size() >= 3) {
                    // Returns -1 (RecyclerView.NO_POSITION) when no row is fully visible, which
                    // counts as the first third when moving toward the start.
                    int visibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
                    //三分之一处的位置
                    int onethirdIndex = catalogList.size() / 3;
                    //三分之二处的位置
                    int twothirdIndex = onethirdIndex + onethirdIndex;

                    if (scrollingUp) {
                        if (visibleItem < onethirdIndex) {
                            if (TextUtils.equals(themeType, "adventure")) {
                                setBackgroundImage(R.mipmap.bg_chinese_course_plan4);
                            } else {
                                setBackgroundImage(R.mipmap.bg_chinese_course_plan1);
                            }
                        } else if (visibleItem < twothirdIndex) {
                            if (TextUtils.equals(themeType, "adventure")) {
                                setBackgroundImage(R.mipmap.bg_chinese_course_plan5);
                            } else {
                                setBackgroundImage(R.mipmap.bg_chinese_course_plan2);
                            }
                        }
                    } else {
                        //下移
                        if (visibleItem > twothirdIndex) {
                            if (TextUtils.equals(themeType, "adventure")) {
                                setBackgroundImage(R.mipmap.bg_chinese_course_plan6);
                            } else {
                                setBackgroundImage(R.mipmap.bg_chinese_course_plan3);
                            }
                        } else if (visibleItem > onethirdIndex) {
                            if (TextUtils.equals(themeType, "adventure")) {
                                setBackgroundImage(R.mipmap.bg_chinese_course_plan5);
                            } else {
                                setBackgroundImage(R.mipmap.bg_chinese_course_plan2);
                            }
                        }
                    }
                    }

                    if (activity_iv.getVisibility() == View.VISIBLE) {
                        // Removing any pending show first means each new idle state restarts the
                        // 2-second wait before the icon slides back in.
                        animHandler.removeMessages(1);
                        animHandler.sendEmptyMessageDelayed(1, 2000);
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    //屏幕正在被拖拽
                    if (activity_iv.getVisibility() == View.VISIBLE) {
                        // Dragging hides the icon at once, subject to the 1-second throttle in
                        // animHandler.
                        animHandler.sendEmptyMessage(2);
                    }
                }
            }
        });

        activity_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewBrowserActivity.start(activity, activityUrl);
            }
        });
    }

    /**
     * Cross-fades through the top layer. bg_iv2 appears with the new image and fades in, then
     * bg_iv1 takes the same image and bg_iv2 is hidden again, so the next fade starts from the
     * right base. The null checks cover views being unbound while the animation is still running.
     */
    private void setBackgroundImage(@DrawableRes int resId) {
        if (bg_iv2 == null) {
            return;
        }

        ViewAnimations.fadeIn(bg_iv2, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (bg_iv2 == null) {
                    return;
                }
                bg_iv2.setVisibility(View.VISIBLE);
                bg_iv2.setImageResource(resId);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (bg_iv1 == null || bg_iv2 == null) {
                    return;
                }
                bg_iv1.setImageResource(resId);
                bg_iv2.setVisibility(View.GONE);
                bg_iv2.setBackground(null);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Returns early when clickGuard.isRapidClick() is true; this also covers the retry button and
     * camp-switch events. A camp id of zero or less is sent as null.
     */
    public void loadCourseCatalog() {
        if (clickGuard.isRapidClick()) {
            return;
        }
        if (catalogs == null) {
            showLoading(root_view);
        }

        Long currentCampId = UserManager.getInstance().getCampId();

        if (currentCampId.longValue() <= 0) {
            currentCampId = null;
        }

        GetCourseCatalogParams params = new GetCourseCatalogParams(currentCampId, "chinese");
        Log.d("PlanChineseFragment", "loadData，mCampId =  " + campId);
        HttpRequestClient.sendPostRequest("v1/course/getCourseCatalogList", params, CourseCatalogsBean.class, new HttpRequestClient.ResultHandler(this) {

            @Override
            public void onSuccess(Object response) {
                handleResult((CourseCatalogsBean) response);
            }

            public void handleResult(CourseCatalogsBean rspData) {
                bg_iv1.setVisibility(View.VISIBLE);
                hideLoading();
                hideEmptyView();

                // Stored so the scroll listener later picks backgrounds from the same set.
                themeType = rspData.getThemeType();

                //根据主题设置背景
                if (TextUtils.equals(themeType, "adventure")) {
                    bg_iv1.setImageResource(R.mipmap.bg_chinese_course_plan4);
                } else {
                    bg_iv1.setImageResource(R.mipmap.bg_chinese_course_plan1);
                }

                //成功获取课程后，缓存这节课程的课程id
                if (rspData.getCampId() != null) {
                    campId = rspData.getCampId();
                }
                Log.d("PlanChineseFragment", "onSuccess，mMathCourseId = " + campId);
                Long ac_mCampId = UserManager.getInstance().getCampId();
                // UserManager takes the server's camp only when it has none yet (null or 0).
                if (ac_mCampId == null || ac_mCampId == 0L) {
                    UserManager.getInstance().setCampId(campId, false);
                }
                UserManager.getInstance().setBabyBound(TextUtils.equals(rspData.getActiveStatus(), "Y"));

                // Once this is set, later failures no longer replace the content with the error
                // page.
                catalogs = rspData;

                List<CourseCatalogRspData> catalogRspList = rspData.getCourseCatalogRsp();
                // An empty catalog shows the "switch course" empty view. The code still goes on to
                // clear the list and show the header.
                if (catalogRspList.size() == 0) {
                    showEmptyWithAction(root_view, R.mipmap.ic_no_class,
                            "该课程暂无内容", "切换课程", new EmptyView.OnEmptyClickListener() {
                                @Override
                                public void onClick() {
                                    LogHelper.logClickWithCurrentId("coursePlan", "allPlanBtn");
                                    AllUserCampsActivity.start(activity);
                                }
                            });
                    adapter.setCatalogs(catalogRspList);
                } else {
                    hideEmptyView();
                }

                catalogList.clear();
                catalogList.addAll(catalogRspList);

                showHeadView();
                adapter.setCatalogs(catalogList);

                // Runs only after campId has been updated above, since the clock-in request sends
                // it.
                loadClockInActivity();
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                hideLoading();
                hideEmptyView();
                // With nothing loaded yet, the background is hidden and a retry page is shown.
                // Otherwise a failure leaves the old catalog visible.
                if (catalogs == null) {
                    if (bg_iv1 != null) {
                        bg_iv1.setVisibility(View.GONE);
                    }
                    showEmptyWithAction(root_view, R.mipmap.ic_nowifi,
                            "网络开小差了，请重新刷新试试", "重新加载", new EmptyView.OnEmptyClickListener() {
                                @Override
                                public void onClick() {
                                    loadCourseCatalog();
                                }
                            });
                }
            }
        });
    }

    /**
     * Needs catalogs to be non-null, so it is called only after the assignment in handleResult.
     * Each call replaces the click listener rather than adding another.
     */
    private void showHeadView() {
        headView.setVisibility(View.VISIBLE);
        TextView tv = headView.findViewById(R.id.headview_name_tv);
        tv.setText(catalogs.getCourseTitle());
        FontUtils.applyLanting(tv);
        tv = headView.findViewById(R.id.headview_all_plan_tv);
        FontUtils.applyLanting(tv);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllUserCampsActivity.start(activity);
                LogHelper.logClickWithCurrentId("coursePlan", "allPlanBtn");
            }
        });
    }

    private void loadClockInActivity() {
        if (!UserManager.getInstance().isLoggedIn()) {
            return;
        }
        HttpRequestClient.sendPostRequest("v1/clockin/getClockInActivity", new GetClockInParams(campId, "chinese"), GetClockInBean.class,
                new HttpRequestClient.ResultHandler(this) {

                    @Override
                    public void onSuccess(Object response) {
                        handleResult((GetClockInBean) response);
                    }

                    public void handleResult(GetClockInBean rspData) {
                        if (rspData == null) {
                            return;
                        }
                        // The icon is shown only for an ongoing, unfinished clock-in. Otherwise it
                        // is set to GONE, which also stops the scroll listener from animating it.
                        if (rspData.isHasActivity() && !rspData.isFinishClockIn()) {
                            activity_iv.setVisibility(View.VISIBLE);
                            ImageLoader2.loadImage(activity_iv, rspData.getActivityIcon());
                            activityUrl = rspData.getActivityUrl();

                            LogHelper.logPageViewFull("activity_sign_in_21", "chinese", "" + campId, "entry", "");
                        } else {
                            activity_iv.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCampid(ChineseCampSwitchedEvent event) {
        loadCourseCatalog();
    }


    /**
     * Called by CoursePlanMainFragment when this page is selected: reloads the catalog once the
     * view exists.
     */
    /**
     * Scrolls the catalog map to the catalog at position (CourseMenuFragment's side menu), from a
     * tap or from locating the latest unit alike; the header row comes first.
     */
    public void selectPosition(int position, boolean isLocate) {
        // Does nothing until the view is prepared. The +1 skips the header row, so catalog 0 is
        // list row 1.
        if (isPrepared) {
            mIRecyclerView.scrollToPosition(position + 1);
        }
    }

    public void refreshCurrentTab() {
        // Reloads only once the view exists, because loadCourseCatalog touches bound views.
        if (isPrepared) {
            loadCourseCatalog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued show and hide messages so they cannot animate views after destruction.
        // Unregistering pairs with the registration in initListeners.
        animHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }
}
