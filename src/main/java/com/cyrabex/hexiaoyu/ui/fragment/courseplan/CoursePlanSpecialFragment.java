/*
 * Shows one catalog (unit) of a course camp as a scrolling task list and moves to the neighboring
 * catalog when the user pulls down or pulls up. onCreate reads the arguments written by
 * newInstance, and initView picks the selected catalog and calls loadCourseList. loadCourseList
 * requests that catalog's courses and the camp's float icons. showCourseList flattens the response
 * with buildItems and submits it to SpecialCourseTaskAdapter, then locateMode decides whether to
 * jump to the top or smooth-scroll to the latest course. currentPosition, currentCatalog and
 * locateMode are shared by every load and are changed by the refresh, load-more and selectPosition
 * paths.
 */
package com.cyrabex.hexiaoyu.ui.fragment.courseplan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.base.BaseFragment;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.util.ToastUtils;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.helper.FloatIconHelper;
import com.cyrabex.hexiaoyu.manager.WrapContentLinearLayoutManager;
import com.cyrabex.hexiaoyu.manager.game.GameManager;
import com.cyrabex.hexiaoyu.model.data.CourseCatalogRspData;
import com.cyrabex.hexiaoyu.model.data.PilotPlateData;
import com.cyrabex.hexiaoyu.model.protocol.bean.courseplan.CourseListEntityBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.courseplan.CourseListV3Bean;
import com.cyrabex.hexiaoyu.model.protocol.bean.courseplan.CourseListWrapperBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.courseplan.SpecialIconBean;
import com.cyrabex.hexiaoyu.model.protocol.param.courseplan.AddTeacherParams;
import com.cyrabex.hexiaoyu.model.protocol.param.courseplan.CourseListV3Params;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.campslist.AllMathAndSpecCoursesActivity;
import com.cyrabex.hexiaoyu.ui.activity.web.WebViewBrowserActivity;
import com.cyrabex.hexiaoyu.ui.adapter.courseplan.SpecialCourseTaskAdapter;
import com.cyrabex.hexiaoyu.ui.view.EmptyFooter;
import com.cyrabex.hexiaoyu.ui.view.EmptyHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class CoursePlanSpecialFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    /**
     * Catalogs in display order; currentPosition indexes into this list, and loadCourseList does
     * nothing when it is null or empty.
     */
    private List<CourseCatalogRspData> courseCatalogList;
    private PilotPlateData pilotPlateData;
    private String courseTitle;
    private Long campId;

    private OnSwitchListener switchListener;
    private OnLocationListener locationListener;
    /**
     * Index of the shown catalog in courseCatalogList; onRefresh moves it back by one and
     * onCatalogSelected moves it forward by one.
     */
    private int currentPosition;

    /**
     * Read only in the submitList callback of showCourseList: POSITION smooth-scrolls to the
     * latest course, TOP jumps to the first row, and IDLE leaves the scroll alone; both active
     * modes fall back to IDLE once applied.
     */
    private LocateMode locateMode = LocateMode.TOP;

    private CourseCatalogRspData currentCatalog;
    private SpecialCourseTaskAdapter specialAdapter;

    private FloatIconHelper floatIcon1Helper;
    private FloatIconHelper floatIcon2Helper;
    private FloatIconHelper floatIcon3Helper;

    /**
     * Filled in order in initRecyclerView, so the i-th icon returned by the server goes into the
     * i-th view; any icons after the third are not shown.
     */
    private List<ImageView> floatIconViews = new ArrayList<>();

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.root_view)
    CoordinatorLayout rootView;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.lottieView)
    LottieAnimationView lottieView;
    @BindView(R.id.bottom_lottieView)
    LottieAnimationView bottomLottieView;
    @BindView(R.id.location_course_iv)
    ImageView locationCourseIv;

    @BindView(R.id.float_icon1_iv)
    ImageView float_icon1_iv;
    @BindView(R.id.float_icon2_iv)
    ImageView float_icon2_iv;
    @BindView(R.id.float_icon3_iv)
    ImageView float_icon3_iv;

    @BindView(R.id.headview_name_tv)
    TextView headview_name_tv;
    @BindView(R.id.headview_all_plan_tv)
    TextView headview_all_plan_tv;
    @BindView(R.id.back_iv)
    ImageView back_iv;

    /**
     * Not used by this fragment except to pass to the adapter header, together with startTime.
     */
    private boolean isOneLockAlert;
    private long startTime;

    /**
     * The Bundle keys written here must match the ones onCreate reads back.
     */
    public static CoursePlanSpecialFragment newInstance(ArrayList<CourseCatalogRspData> courseCatalogRspDataList, PilotPlateData pilotPlateData,
                                                        String courseTitle, long campId, boolean isOneLockAlert, long startTime) {
        CoursePlanSpecialFragment fragment = new CoursePlanSpecialFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("CourseCatalogRspData", courseCatalogRspDataList);
        bundle.putParcelable("PilotPlateData", pilotPlateData);
        bundle.putString("courseTitle", courseTitle);
        bundle.putLong("campId", campId);
        bundle.putBoolean("isOneLockAlert", isOneLockAlert);
        bundle.putLong("startTime", startTime);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_plan_special;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View rootView) {
        initRecyclerView();
        initListeners();
        locateMode = LocateMode.POSITION;
        findCurrentPosition();
        loadCourseList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            courseCatalogList = arguments.getParcelableArrayList("CourseCatalogRspData");
            pilotPlateData = arguments.getParcelable("PilotPlateData");
            courseTitle = arguments.getString("courseTitle");
            campId = arguments.getLong("campId");
            isOneLockAlert = arguments.getBoolean("isOneLockAlert", false);
            startTime = arguments.getLong("startTime", 0L);
        }
    }

    /**
     * position must be a valid index into courseCatalogList, because loadCourseList calls get on
     * it without a bounds check.
     */
    public void selectPosition(int position, boolean isLocationMode) {
        currentPosition = position;
        locateMode = isLocationMode ? LocateMode.POSITION : LocateMode.TOP;
        loadCourseList();
    }

    public void reload() {
        loadCourseList();
    }

    /**
     * The first catalog flagged as selected wins, and position 0 is used when none is flagged.
     */
    private void findCurrentPosition() {
        for (CourseCatalogRspData catalog : courseCatalogList) {
            if (catalog.isSelect()) {
                currentPosition = courseCatalogList.indexOf(catalog);
                return;
            }
        }
        currentPosition = 0;
    }

    private void initListeners() {
        // An empty header and footer still fire onRefresh and onLoadMore; the lottie views are
        // what show the loading state.
        EmptyHeader headerView = new EmptyHeader(requireContext());
        refreshLayout.setRefreshHeader(headerView);

        EmptyFooter footerView = new EmptyFooter(requireContext());
        refreshLayout.setRefreshFooter(footerView);

        refreshLayout.setOnRefreshLoadMoreListener(this);
        locationCourseIv.setOnClickListener(this::onLocationClick);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * locationListener must be set through setOnLocationListener before the icon can be clicked,
     * since it is called without a null check.
     */
    private void onLocationClick(View v) {
        locationListener.onLocate();
        //埋点，课程列表浮标（定位）点击次数
        LogHelper.logClick("main_course_floatIcon", "floatIcon_special", "floatIcon_latestUnlock");
    }

    private void initRecyclerView() {
        specialAdapter = new SpecialCourseTaskAdapter();
        recyclerview.setLayoutManager(new WrapContentLinearLayoutManager(requireContext()));
        recyclerview.setAdapter(specialAdapter);

        floatIcon1Helper = new FloatIconHelper(float_icon1_iv);
        floatIcon2Helper = new FloatIconHelper(float_icon2_iv);
        floatIcon3Helper = new FloatIconHelper(float_icon3_iv);

        floatIconViews.add(float_icon1_iv);
        floatIconViews.add(float_icon2_iv);
        floatIconViews.add(float_icon3_iv);

        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                updateFloatIcons(newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Example: with an image height of 300 and an offset of 120, the alpha is 0.4 and
                // the translation is -180. Offsets past 300 are clamped, so the image ends fully
                // opaque at translation 0.
                int imageHeight = image.getHeight();
                int scrollOffset = getScrollOffset(recyclerView);
                if (scrollOffset > imageHeight) {
                    scrollOffset = imageHeight;
                }
                float ratio = 1.0f * scrollOffset / imageHeight;
                image.setAlpha(ratio);

                String color;
                // The title turns white once dp_40 plus the offset reaches the image height. For
                // example, with dp_40 at 100 px and a height of 300, that happens at an offset of
                // 200.
                int dimension = Math.round(getResources().getDimension(R.dimen.dp_40));
                if (dimension + scrollOffset >= imageHeight) {
                    color = "#ffffff";
                } else {
                    color = "#856FEF";
                }
                headview_name_tv.setTextColor(Color.parseColor(color));
                int translationY = scrollOffset - imageHeight;
                image.setTranslationY(translationY);
            }
        });

        LogHelper.logPageView("main_course_special", "special_view");
        LogHelper.logPageView("main_course_special", "latestUnlock_view", String.valueOf(campId));
    }

    /**
     * Assumes every row above has the height of the first visible row. Example: position 2, height
     * 150 and top -40 give 2*150+40 = 340. The result is 0 when there is no layout manager or the
     * row has no view.
     */
    private int getScrollOffset(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) return 0;

        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        View firstView = layoutManager.findViewByPosition(firstVisiblePosition);
        if (firstView == null) return 0;

        int itemHeight = firstView.getHeight();
        return (firstVisiblePosition) * itemHeight - firstView.getTop();
    }

    /**
     * Icons fade to 0.68 alpha while the list is idle and are hidden through FloatIconHelper
     * during any drag or fling.
     */
    private void updateFloatIcons(int newState) {
        float normalAlpha = 0.68f;
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            floatIcon1Helper.show(normalAlpha);
            floatIcon2Helper.show(normalAlpha);
            floatIcon3Helper.show(normalAlpha);
        } else {
            floatIcon1Helper.hide(normalAlpha);
            floatIcon2Helper.hide(normalAlpha);
            floatIcon3Helper.hide(normalAlpha);
        }
    }

    /**
     * Both requests send the "special" tag. The float icons are fetched again on every catalog
     * load, not only once.
     */
    private void loadCourseList() {
        if (courseCatalogList == null || courseCatalogList.size() == 0) {
            return;
        }
        // currentCatalog is replaced here before the request, so callers that read it right after
        // loadCourseList get the new catalog.
        currentCatalog = courseCatalogList.get(currentPosition);
        long catalogId = currentCatalog.getId();

        CourseListV3Params params = new CourseListV3Params(catalogId, null, "special");

        loadFloatIcons();

        TypeToken<List<CourseListV3Bean>> type = new TypeToken<List<CourseListV3Bean>>() {
        };

        HttpRequestClient.sendPostRequest("v1/course/getCourseListV3", params, type.getType(),
                new HttpRequestClient.ResultHandler<List<CourseListV3Bean>>(this) {
                    @Override
                    public void onSuccess(List<CourseListV3Bean> data) {
                        CoursePlanSpecialFragment.this.hideLoading();
                        hideLoading();
                        showCourseList(data);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        CoursePlanSpecialFragment.this.hideLoading();
                        hideLoading();
                    }
                });
    }

    /**
     * pilotPlateData must be non-null here. The pilot card appears only on the first catalog and
     * only when it has a name.
     */
    private void showCourseList(List<CourseListV3Bean> dataList) {
        List<CourseListWrapperBean> itemList = buildItems(dataList);
        boolean pilotCardVisible = !TextUtils.isEmpty(pilotPlateData.getPilotPlateName()) && currentPosition == 0;
        specialAdapter.setHeaderData(pilotCardVisible, currentCatalog.getCatalogTitle(), pilotPlateData, campId, currentCatalog.getCourseType(), isOneLockAlert, startTime);
        // The callback runs after the adapter has taken the new list. Scrolling there means the
        // positions refer to the new rows.
        specialAdapter.submitList(itemList, new Runnable() {
            @Override
            public void run() {
                switch (locateMode) {
                    case POSITION:
                        scrollToLatest(itemList, pilotCardVisible);
                        locateMode = LocateMode.IDLE;
                        break;
                    case TOP:
                        if (recyclerview != null) {
                            recyclerview.scrollToPosition(0);
                            // Translating by the full height matches what onScrolled computes at
                            // offset 0, so the header image sits hidden above the list.
                            image.setTranslationY(-image.getHeight());
                            locateMode = LocateMode.IDLE;
                        }
                        break;
                    default:
                        break;
                }
                specialAdapter.notifyDataSetChanged();
            }
        });
        bindHeader();
    }

    private void loadFloatIcons() {
        HttpRequestClient.sendPostRequest("v1/course/getCampFloatIcon", new AddTeacherParams(campId, null, "special"), new TypeToken<List<SpecialIconBean>>() {
        }.getType(), new HttpRequestClient.ResultHandler<List<SpecialIconBean>>(this) {
            @Override
            public void onSuccess(List<SpecialIconBean> data) {
                // All three views are hidden first so icons from the previous catalog's response
                // don't stay visible when fewer icons come back.
                float_icon1_iv.setVisibility(View.GONE);
                float_icon2_iv.setVisibility(View.GONE);
                float_icon3_iv.setVisibility(View.GONE);

                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        if (i < floatIconViews.size()) {
                            ImageView imageView = floatIconViews.get(i);
                            imageView.setVisibility(View.VISIBLE);
                            SpecialIconBean bean = data.get(i);
                            Glide.with(activity).load(bean.getIcon()).into(imageView);
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // "h5" opens the URL in the web view and "cocos" launches the
                                    // game with the bean's parameters; other jump types only log
                                    // the click.
                                    if ("h5".equals(bean.getJumpType())) {
                                        WebViewBrowserActivity.start(CoursePlanSpecialFragment.this.getActivity(), bean.getUrl());
                                    } else if ("cocos".equals(bean.getJumpType())) {
                                        GameManager.getInstance().openCocos(CoursePlanSpecialFragment.this.getActivity(), "", 0L, 0L, false, 0, bean.getJumpCocosParam());
                                    }
                                    //埋点，课程列表浮标（除定位）点击次数
                                    LogHelper.logClick("main_course_floatIcon", "floatIcon_special", bean.getTitle(), "" + CoursePlanSpecialFragment.this.campId);
                                }
                            });
                            //埋点，课程列表浮标（特色）
                            LogHelper.logEvent("main_course_floatIcon", "floatIcon_special", bean.getTitle(), String.valueOf(campId), "", "");

                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                // The views are null once the bindings are cleared, so a late failure must not
                // touch them.
                if (float_icon1_iv != null) {
                    float_icon1_iv.setVisibility(View.GONE);
                    float_icon2_iv.setVisibility(View.GONE);
                    float_icon3_iv.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Each group gives, in order, an optional roadSign marker, then one row per course (with an
     * empty item type), then an optional evaluation row. Example: a roadSign group with 2 courses
     * gives 3 rows.
     */
    private List<CourseListWrapperBean> buildItems(List<CourseListV3Bean> dataList) {
        List<CourseListWrapperBean> list = new ArrayList<>();
        for (CourseListV3Bean bean : dataList) {
            if (TextUtils.equals("roadSign", bean.getType())) {
                CourseListWrapperBean itemBean = new CourseListWrapperBean();
                itemBean.setTheme(bean.getTheme());
                itemBean.setShareImg(bean.getShareImg());
                itemBean.setItemType(bean.getType());
                list.add(itemBean);
            }
            if (bean.getCourses() != null) {
                for (CourseListEntityBean courseBean : bean.getCourses()) {
                    CourseListWrapperBean wrapperBean = new CourseListWrapperBean();
                    wrapperBean.setCourseListEntity(courseBean);
                    wrapperBean.setItemType("");
                    list.add(wrapperBean);
                }
            }
            if (TextUtils.equals("evaluation", bean.getType())) {
                CourseListWrapperBean itemBean = new CourseListWrapperBean();
                itemBean.setItemType(bean.getType());
                itemBean.setEvaluationEntity(bean.getEvaluationEntity());
                list.add(itemBean);
            }
        }
        return list;
    }

    private void scrollToLatest(List<CourseListWrapperBean> data, boolean showPilot) {
        if (data == null || data.size() == 0) {
            return;
        }
        if (recyclerview == null) {
            return;
        }
        // Only the first course flagged as latest is used. The method returns without scrolling
        // when no course is flagged.
        for (CourseListWrapperBean bean : data) {
            if (bean.getCourseListEntity() == null) continue;
            if (bean.getCourseListEntity().isLatest()) {
                int latestIndex = data.indexOf(bean);
                int pos = getTargetPosition(latestIndex, showPilot);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerview.getLayoutManager();
                if (layoutManager == null) return;
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // When the target is strictly inside the visible range, nothing scrolls.
                if (firstVisibleItemPosition < pos && pos < lastVisibleItemPosition) {
                    return;
                }
                // Targets at or above the top are moved two rows earlier, so rows above remain in
                // view. Targets below the bottom are moved one row later while that row still
                // exists. Example: an index of 5 with a pilot card gives 8, and with rows 0-6
                // visible it scrolls to 9.
                if (pos <= firstVisibleItemPosition && pos > 1) {
                    pos -= 2;
                }
                if (pos > lastVisibleItemPosition && pos < specialAdapter.getItemCount() - 1) {
                    pos += 1;
                }
                recyclerview.smoothScrollToPosition(pos);
                return;
            }
        }
    }

    /**
     * Runs on every load, so the click listener is replaced each time; request code 2 is the one
     * onActivityResult checks.
     */
    private void bindHeader() {
        headview_name_tv.setText(courseTitle);
        FontUtils.setFont(headview_name_tv);
        FontUtils.setFont(headview_all_plan_tv);
        headview_all_plan_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllMathAndSpecCoursesActivity.start(CoursePlanSpecialFragment.this, CoursePlanSpecialFragment.this.requireContext(), "special", 2);
                //埋点，课程页面课程地图点击次数
                LogHelper.logClick("main_course_special", "special_course");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the course map opened with request code 2 is handled.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                data.getLongExtra("campid", 0L);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears BaseFragment's isPrepared flag when the view goes away.
        isPrepared = false;
    }

    /**
     * The null checks cover network callbacks that arrive after the view fields have been cleared
     * by unbind.
     */
    public void hideLoading() {
        if (bottomLottieView != null && bottomLottieView.getVisibility() == View.VISIBLE) {
            bottomLottieView.setVisibility(View.GONE);
        }
        if (lottieView != null && lottieView.getVisibility() == View.VISIBLE) {
            lottieView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        //开启动画并隐藏下拉刷新
        lottieView.setVisibility(View.VISIBLE);
        // Pulling down at the first catalog only reloads it. Otherwise the previous catalog is
        // loaded and shown from its top.
        refreshLayout.closeHeaderOrFooter();
        if (currentPosition == 0) {
            loadCourseList();
        } else if (currentPosition > 0 && currentPosition < courseCatalogList.size()) {
            currentPosition -= 1;
            loadCourseList();
            locateMode = LocateMode.TOP;
            if (switchListener != null) {
                // onSwitch receives the new catalog's id, because loadCourseList has already
                // replaced currentCatalog.
                switchListener.onSwitch(currentCatalog.getId());
            }
            //埋点，上滑加载下一单元个数
            reportLoadNextUnit(currentCatalog.getId());
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        bottomLottieView.setVisibility(View.VISIBLE);
        refreshLayout.closeHeaderOrFooter();
        // At the last catalog the loading animation is hidden again and a toast says there is
        // nothing more; any other position delegates to onCatalogSelected for the next catalog.
        if (currentPosition == this.courseCatalogList.size() - 1) {
            ToastUtils.show("没有更多了");
            hideLoading();
        } else if (currentPosition < courseCatalogList.size()) {
            CourseCatalogRspData catalog = courseCatalogList.get(currentPosition + 1);
            onCatalogSelected(catalog);
            //埋点，上滑加载下一单元个数
            reportLoadNextUnit(catalog.getId());
        }
    }

    private void reportLoadNextUnit(long catalogId) {
        LogHelper.logClick("main_course", "slide_loadNextUnit", "special", String.valueOf(catalogId));
    }

    /**
     * The fragment advances only when the catalog is bought and getIsOrNotHaveCourse returns 1. An
     * unbought catalog goes to the switch listener, and a bought catalog without courses shows a
     * tip; both of these paths hide the loading animation.
     */
    private void onCatalogSelected(CourseCatalogRspData catalog) {
        if (catalog.isBuy()) {
            if (catalog.getIsOrNotHaveCourse() == 1) {
                currentPosition += 1;
                loadCourseList();

                locateMode = LocateMode.TOP;
                if (switchListener != null) {
                    switchListener.onSwitch(currentCatalog.getId());
                }
            } else {
                hideLoading();
                ToastUtils.showTip("学习内容正在路上噢～敬请期待！");
            }
        } else {
            hideLoading();
            if (switchListener != null) {
                switchListener.onCatalogNotBought(catalog);
            }
        }
    }

    /**
     * The offset counts the header rows before the first list item. For example, a latest index of
     * 4 maps to position 7 with a pilot card and 6 without one.
     */
    private int getTargetPosition(int latestIndex, boolean hasPilot) {
        // 根据是否有引领号添加偏移量
        return hasPilot ? latestIndex + 3 : latestIndex + 2;
    }

    /**
     * The switch listener is optional, since every call to it is null-checked.
     */
    public void setSwitchListener(OnSwitchListener listener) {
        switchListener = listener;
    }

    public void setOnLocationListener(OnLocationListener listener) {
        locationListener = listener;
    }
}
