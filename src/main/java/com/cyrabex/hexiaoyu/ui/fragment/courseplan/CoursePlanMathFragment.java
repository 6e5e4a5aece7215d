/*
 * Shows the math course plan: catalogs in a list under a header with the course title, over a
 * background image that changes with scroll position, plus an optional floating activity icon.
 * loadData posts to the catalog endpoint and, on success, stores the response, refills
 * catalogList, binds the header and then calls loadActivityEntry, which sends the course id taken
 * from that response. When the scroll state changes, switchBackground cross-fades bg_iv2 into
 * bg_iv1, and animHandler slides activity_iv out while dragging and back in after the list rests.
 * Reloads come from the retry button, MathCourseSwitchedEvent and refreshCurrentTab, and each
 * passes through the ClickGuard check in loadData.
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
import com.cyrabex.hexiaoyu.wrapper.empty.MathCourseSwitchedEvent;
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
import com.cyrabex.hexiaoyu.ui.activity.campslist.AllUserMathCoursesActivity;
import com.cyrabex.hexiaoyu.ui.activity.classpage.MathCourseListActivity;
import com.cyrabex.hexiaoyu.ui.activity.web.WebViewBrowserActivity;
import com.cyrabex.hexiaoyu.ui.adapter.courseplan.CoursePlanMainAdapter;
import com.cyrabex.hexiaoyu.ui.dialog.CoursePlanLockDialog;
import com.cyrabex.hexiaoyu.util.DateUtils;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.util.PreferenceHelper;
import com.cyrabex.hexiaoyu.util.ToastUtils;
import com.cyrabex.hexiaoyu.util.ViewAnimations;
import com.cyrabex.refreshrecyclerview.IRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 数学 课程计划
 */
public class CoursePlanMathFragment extends BaseFragment {
    @BindView(R.id.root_view)
    ViewGroup root_view;

    @BindView(R.id.bg_iv1)
    ImageView bg_iv1;

    @BindView(R.id.bg_iv2)
    ImageView bg_iv2;

    @BindView(R.id.recyclerview)
    IRecyclerView mIRecyclerView;

    @BindView(R.id.activity_iv)
    ImageView activity_iv;

    private View headView;
    private CoursePlanMainAdapter adapter;
    private List<CourseCatalogRspData> catalogList = new ArrayList<>();
    /**
     * Taken from the catalog response when it carries a course id, else it keeps its old value (0
     * before any load). It is sent with the clock-in activity request.
     */
    private long mathCourseId; // 数学课程id
    /**
     * The course last tapped in MathCourseTaskAdapter.
     */
    public static long clickedCourseId;
    private ClickGuard helper = new ClickGuard();
    /**
     * Null until the first successful load. loadData uses it to choose between the full loading
     * view and keeping the current list, and onFailure shows the error page only while it is still
     * null.
     */
    private CourseCatalogsBean courseCatalogs; // 标记 有无数据

    /**
     * Set only when the clock-in response reports an activity; opened in a web page when
     * activity_iv is tapped.
     */
    private String activityUrl; // 活动地址

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!debug) {
            return;
        }
        Log.d("CoursePlanMathFragment", "setUserVisibleHint,isVisibleToUser:" + isVisibleToUser);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_plan_math;
    }


    @Override
    protected void initView(Bundle savedInstanceState, View rootView) {
        // initListeners reads the adapter and layout manager that initRecyclerView creates, and
        // the event subscription is in place before the first load.
        initRecyclerView();
        initListeners();
        loadData();
    }

    private void initRecyclerView() {
        mIRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(activity));

        adapter = new CoursePlanMainAdapter();
        mIRecyclerView.setAdapter(adapter);

        // Inflated with no parent and kept hidden until bindHeadView has a course title for it, so
        // a failed first load shows no header.
        headView = LayoutInflater.from(activity).inflate(R.layout.viewholder_cousrse_plan_math_headview, null, false);
        headView.setVisibility(View.GONE);
        mIRecyclerView.setHeaderView(headView);
    }

    private void initListeners() {
        // Registered here and unregistered in onDestroy; MathCourseSwitchedEvent events trigger a reload.
        EventBus.getDefault().register(this);

        adapter.setOnItemClickListener(new CoursePlanMainAdapter.CoursePlanItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Log.d("CoursePlanMathFragment", "onImageViewClick: " + position);
                if (catalogList == null || position >= catalogList.size()) {
                    return;
                }
                final CourseCatalogRspData catalog = catalogList.get(position);

                LogHelper.logClickDetails("main_course_math", "math_map", catalog.getId() + "", "", "", "");

                // Bought and unlocked opens the catalog's course list, bought but locked only
                // shows a toast, and not bought opens the lock dialog.
                if (catalog.isBuy()) {
                    if (catalog.isUnlock()) {
                        MathCourseListActivity.start(activity, catalog.getId(), catalog.getCatalogTitle());
                    } else {
                        // 开课时间
                        if (catalog.getCourseType() == 2) {
                            ToastUtils.showText("开课后再来学习哦");
                        } else {
                            // Any course type other than 2 shows the first start time formatted
                            // with the pattern MM月dd日.
                            ToastUtils.showText(DateUtils.formatMillis(catalog.getFirstBeginTime(), "MM月dd日") + "开课哦");
                        }
                    }
                } else {
                    // Confirming the dialog posts IntCode(0) on the event bus and logs the click
                    // with this catalog's course id.
                    CoursePlanLockDialog.show(activity).setConfirmListener(new CoursePlanLockDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            EventBus.getDefault().post(new IntCode(0));
                            LogHelper.logClickDetails("main_course", "math_tab", "more_course_btn", catalog.getCourseId(), "", "");

                        }
                    });
                }
            }

        });

        // Read once and reused by the listener below; the cast relies on the manager set in
        // initRecyclerView being a LinearLayoutManager.
        final LinearLayoutManager layoutManager = (LinearLayoutManager)mIRecyclerView.getLayoutManager();
        mIRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Direction of the last scroll step. A dy of 0 counts as up, so a gesture with no
            // movement leads to the up branch when the list rests.
            private boolean scrollingUp;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (dy > 0) {
                    /// Scrolling Down
                    scrollingUp = false;
                } else {
                    /// Scrolling Up
                    scrollingUp = true;
                }
            }


            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
               // When the list comes to rest, the first fully visible position picks one of three
               // backgrounds, with catalogList split into thirds. Fewer than 3 catalogs skip this
               // and keep the current image.
               if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                   if (catalogList.size() >= 3) {

                   int itemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();

                   // One third, rounded down. With 9 catalogs it is 3. Scrolling up, positions
                   // below 3 give plan1, 3 to 5 give plan2 and higher ones keep the image.
                   // Scrolling down, positions above 6 give plan3, 4 to 6 give plan2 and 3 or less
                   // keep it. When no item is fully visible, the position is -1, which the up
                   // branch treats as the first third.
                   int itemCellCount = catalogList.size() / 3;

                   if (scrollingUp) {
                       if (itemPosition < itemCellCount) {
                           switchBackground(R.mipmap.bg_math_course_plan1);
                       } else if (itemPosition < itemCellCount + itemCellCount) {
                           switchBackground(R.mipmap.bg_math_course_plan2);
                       }

                   } else {
                       if (itemPosition > (itemCellCount + itemCellCount)) {
                           switchBackground(R.mipmap.bg_math_course_plan3);
                       } else if (itemPosition > itemCellCount) {
                           switchBackground(R.mipmap.bg_math_course_plan2);
                       }
                   }
                   }

                   // Drops any pending show message, so the icon slides back 2000 ms after the
                   // last time the list came to rest.
                   if (activity_iv.getVisibility() == View.VISIBLE) {
                       animHandler.removeMessages(1);
                       animHandler.sendEmptyMessageDelayed(1,2000);
                   }

                } else if(newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                   // Asks the handler to slide the icon out. The handler ignores the request when
                   // the icon is already hidden or was hidden less than 1000 ms ago.
                   if (activity_iv.getVisibility() == View.VISIBLE) {
                       animHandler.sendEmptyMessage(2);
                   }
               }

            }

        });

        activity_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewBrowserActivity.startWithoutTopbar(activity, activityUrl);
            }
        });
    }

    /**
     * Message 1 slides activity_iv in and message 2 slides it out. activityVisible records the
     * last animation run, so each message acts only when it changes that state.
     */
    private Handler animHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activity == null) {
                return;
            }

            // Activity.isDestroyed exists only from API 17. Older devices rely on the null check
            // alone and skip the destroyed or finishing test.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && (activity.isDestroyed() || activity.isFinishing())) {
                return;
            }

            Animation animShowAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_translate_show);
            // Fill-after keeps the icon at each animation's end position, so after a hide it stays
            // out until a show runs.
            animShowAnim.setFillAfter(true);
            Animation animHideAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_translate_hide);
            animHideAnim.setFillAfter(true);

            synchronized (this) {
                switch (msg.what) {
                    case 1:
                        if (!activityVisible) {
                            activity_iv.startAnimation(animShowAnim);
                            activityVisible = true;
                        }
                        break;
                    case 2:
                        // lastAnimTime starts at 0, so the first hide always passes the 1000 ms
                        // check.
                        if ((System.currentTimeMillis() - lastAnimTime) > 1000 && activityVisible) {
                            activity_iv.startAnimation(animHideAnim);
                            lastAnimTime = System.currentTimeMillis();
                            activityVisible = false;
                        }
                        break;
                }
            }
        }
    };

    /**
     * Starts true, so message 1 does nothing until a hide has run.
     */
    private boolean activityVisible = true;
    private long lastAnimTime;

    /**
     * bg_iv2 is shown with the new image and faded in. When that ends, bg_iv1 takes the same image
     * and bg_iv2 is hidden again. The null checks cover callbacks that run after the view binding
     * has cleared these fields.
     */
    private void switchBackground(@DrawableRes final int id) {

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
                bg_iv2.setImageResource(id);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (bg_iv1 == null || bg_iv2 == null) {
                    return;
                }
                bg_iv1.setImageResource(id);
                bg_iv2.setVisibility(View.GONE);
                bg_iv2.setBackground(null);
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
    }

    /**
     * Calls that come too soon after the last one are dropped by ClickGuard. This covers the retry
     * button and MathCourseSwitchedEvent events alike.
     */
    public void loadData() {
        if (helper.isRapidClick()) return;

        // With no data yet, the full loading view is shown. With data already shown, the list
        // stays on screen and only any empty or error view is cleared.
        if (courseCatalogs == null) {
            showLoading(root_view);
        } else {
            hideEmptyView();
        }

        Long babyId = UserManager.getInstance().getBabyId();
        // The baby id may be null here; onSuccess tests for that case separately.
        GetCourseCatalogParams params = new GetCourseCatalogParams(babyId, "math");
        Log.d("CoursePlanMathFragment", "loadData，mMathCourseId =  " + mathCourseId);
        HttpRequestClient.sendPostRequest("v1/course/getCourseCatalogList", params, CourseCatalogsBean.class, new HttpRequestClient.ResultHandler<CourseCatalogsBean>(this) {
            @Override
            public void onSuccess(CourseCatalogsBean courseCatalogs) {
                bg_iv1.setVisibility(View.VISIBLE);

                hideLoading();
                hideEmptyView();
                // A null course id keeps the previous mathCourseId instead of unboxing null.
                if (courseCatalogs.getCourseId() != null) {
                    mathCourseId = courseCatalogs.getCourseId();
                }
                Log.d("CoursePlanMathFragment", "onSuccess，mMathCourseId = " + mathCourseId);

                Long babyId = UserManager.getInstance().getBabyId();
                // Null is tested first, so the comparison with 0 unboxes a non-null Long. In
                // either case mathCourseId is stored as the baby id.
                if (babyId == null || babyId == 0) {
                    UserManager.getInstance().setBabyId(mathCourseId, false);
                }

                PreferenceHelper.getInstance(getContext()).putBoolean("isBuy", courseCatalogs.isBuy());

                UserManager.getInstance().setUserBindVerified(TextUtils.equals(courseCatalogs.getActiveStatus(), "Y"));

                // The callback parameter shadows the field, so the field is set explicitly here.
                // bindHeadView and the null test in onFailure read the field.
                CoursePlanMathFragment.this.courseCatalogs = courseCatalogs;

                List<CourseCatalogRspData> catalogs = CoursePlanMathFragment.this.courseCatalogs.getCourseCatalogRsp();
                // An empty catalog shows an empty page whose button opens all of the user's math
                // courses. The header and the list are still bound below.
                if (catalogs.size() == 0) {
                    showEmptyWithAction(root_view, R.mipmap.ic_no_class, "该课程暂无内容", "切换课程", new EmptyView.OnEmptyClickListener() {
                        @Override
                        public void onClick() {
                            LogHelper.logClickWithCurrentId("coursePlan", "allPlanBtn");
                            AllUserMathCoursesActivity.start(activity);
                        }
                    });
                } else {
                    hideEmptyView();
                }

                // The item-click listener indexes catalogList by position, so the list is refilled
                // in place and then handed to the adapter.
                CoursePlanMathFragment.this.catalogList.clear();
                CoursePlanMathFragment.this.catalogList.addAll(catalogs);

                bindHeadView();

                adapter.setCatalogs(CoursePlanMathFragment.this.catalogList);

                // Runs last because the clock-in request sends the mathCourseId set above.
                loadActivityEntry();
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);

                hideLoading();
                hideEmptyView();
                // courseCatalogs here is the field. The retry page appears only if nothing has
                // loaded yet; otherwise the old list stays.
                if (courseCatalogs == null) {
                    if (bg_iv1 != null) {
                        bg_iv1.setVisibility(View.GONE);
                    }
                    showEmptyWithAction(root_view, R.mipmap.ic_nowifi, "网络开小差了，请重新刷新试试", "重新加载", new EmptyView.OnEmptyClickListener() {
                        @Override
                        public void onClick() {
                            loadData();
                        }
                    });
                }
            }
        });
    }

    /**
     * Reads courseCatalogs, so it must run after the field is set in onSuccess. It runs on every
     * success, and each run replaces the all-plans click listener.
     */
    private void bindHeadView() {
        headView.setVisibility(View.VISIBLE);
        TextView nameTv = (TextView) headView.findViewById(R.id.headview_name_tv);
        nameTv.setText(courseCatalogs.getCourseTitle());
        FontUtils.applyLanting(nameTv);

        TextView allPlanTv = (TextView)headView.findViewById(R.id.headview_all_plan_tv);
        FontUtils.applyLanting(allPlanTv);
        allPlanTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllUserMathCoursesActivity.start(activity);

                LogHelper.logClickWithCurrentId("coursePlan", "allPlanBtn");
            }
        });
    }

    private void loadActivityEntry() {
        // Logged-out users skip the request, so activity_iv keeps its current visibility.
        if (!UserManager.getInstance().isLoggedIn()) {
            return;
        }
        HttpRequestClient.sendPostRequest("v1/clockin/getClockInActivity", new GetClockInParams(mathCourseId,"math"),
                GetClockInBean.class, new HttpRequestClient.ResultHandler<GetClockInBean>(this) {
                    @Override
                    public void onSuccess(GetClockInBean getClockInBean) {
                        if (getClockInBean == null) {
                            return;
                        }

                        // With an activity, the icon is shown, its image is loaded and its URL is
                        // kept for the click handler; otherwise the icon is hidden.
                        if (getClockInBean.isHasActivity()) {
                            activity_iv.setVisibility(View.VISIBLE);
                            ImageLoader2.loadImage(activity_iv,getClockInBean.getActivityIcon());
                            activityUrl = getClockInBean.getActivityUrl();
                            LogHelper.logPageViewFull("activity_sign_in_21","math",mathCourseId + "","entry","");
                        } else {
                            activity_iv.setVisibility(View.GONE);
                        }


                    }
                });
    }

    
    /**
     * 重新加载
     * @param emptyTypeC 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCampid(MathCourseSwitchedEvent event) {
        loadData();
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
        // Ignored until isPrepared is set, because the list is bound only once the view exists.
        if (isPrepared) {
            mIRecyclerView.scrollToPosition(position + 1);
        }
    }

    public void refreshCurrentTab() {
        // Uses the same readiness guard, then the normal loadData path with its rapid-call check.
        if (isPrepared) {
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
