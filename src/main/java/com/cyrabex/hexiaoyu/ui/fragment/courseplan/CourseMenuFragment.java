/*
 * Shows a side menu of course units for one subject next to a content fragment for that subject's
 * course plan. On every resume it posts the camp id, subject and type to the catalog endpoint. A
 * successful response is cached in catalogBean and its ids and flags are saved to UserManager and
 * preferences. The menu is then filled with one unit preselected, and the child content fragment
 * is either created or told to refresh. Menu taps, and the special plan's switch and locate
 * callbacks, update selectedUnitId and pass positions to whichever child fragment is in the frame.
 */
package com.cyrabex.hexiaoyu.ui.fragment.courseplan;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.base.BaseFragment;
import com.cyrabex.hexiaoyu.util.ToastUtils;
import com.cyrabex.hexiaoyu.util.PreferenceHelper;
import com.cyrabex.hexiaoyu.event.IntCode;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.manager.ConfigDataManager;
import com.cyrabex.hexiaoyu.model.data.CourseCatalogRspData;
import com.cyrabex.hexiaoyu.model.data.PilotPlateData;
import com.cyrabex.hexiaoyu.model.protocol.bean.main.CourseCatalogsBean;
import com.cyrabex.hexiaoyu.model.protocol.param.main.GetCourseCatalogParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.adapter.courseplan.SideMenuAdapter;
import com.cyrabex.hexiaoyu.ui.dialog.CoursePlanLockDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The two listener interfaces are attached only to the special plan fragment in
 * createCoursePlanFragment, which calls back into onSwitch, onCatalogNotBought and onLocate.
 */
public class CourseMenuFragment extends BaseFragment implements OnLocationListener, OnSwitchListener {
    @BindView(R.id.frameLayout)
    FrameLayout mFrameLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    private String subjectType;//内容类型
    private String subject;//科目：chinese、math等
    private long campId;//训练营Id
    /**
     * Starts at 0 and changes only on a menu tap, onSwitch or onLocate; findSelectedIndex tries it
     * first, so a chosen unit stays selected across the reload on each resume.
     */
    private long selectedUnitId;//选中的单元Id

    private SideMenuAdapter sideMenuAdapter;
    /**
     * Last successful response; it is only checked in loadData, so the loading indicator shows on
     * the first load and later reloads refresh without it.
     */
    private CourseCatalogsBean catalogBean;
    /**
     * The argument keys must match the ones onCreate reads, and onCreate dereferences
     * getArguments() directly, so the fragment has to be built here.
     */
    public static CourseMenuFragment newInstance(String subject, String type,long campId) {
        CourseMenuFragment fragment = new CourseMenuFragment();
        Bundle args = new Bundle();
        args.putString("subject",subject);
        args.putString("subject_type", type);
        args.putLong("campId",campId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subjectType = getArguments().getString("subject_type");
        subject = getArguments().getString("subject");
        campId = getArguments().getLong("campId");
    }

    @Override
    protected void initView(Bundle savedInstanceState, View contentView) {
        setupRecyclerView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_menu;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("CourseMenuFragment", "onResume: "+subject);
        // Runs on every resume, not only the first, so returning from another screen refetches the
        // catalog and refreshes the menu and content.
        loadData();
    }

    private void setupRecyclerView() {
        int screeHeight = getResources().getDisplayMetrics().heightPixels;
        // Sizes the menu to 65% of the screen height, for example 1920 px gives
        // Math.round(1248.0f) = 1248.
        int menuHeight = Math.round(screeHeight * 0.65f);

        ViewGroup.LayoutParams layoutParams = recyclerview.getLayoutParams();
        layoutParams.height = menuHeight;

        sideMenuAdapter = new SideMenuAdapter(subject);
        recyclerview.setAdapter(sideMenuAdapter);
    }

    private void loadData() {
        if (catalogBean == null) {
            showLoading();
        }
        Log.d("CourseMenuFragment", "loadData，requestCampId："+campId+", mSubject:"+subject+", mType:"+subjectType);
        HttpRequestClient.sendPostRequest("v1/course/getCourseCatalogList", new GetCourseCatalogParams(Long.valueOf(campId), subject, subjectType),
                CourseCatalogsBean.class, new HttpRequestClient.ResultHandler(this) {
                    @Override
                    public void onSuccess(Object object) {
                        // The ids are stored before showCatalog because the Chinese and math
                        // content pages read them back from UserManager when they are built or
                        // refreshed.
                        CourseCatalogsBean resultBean = (CourseCatalogsBean) object;
                        hideLoading();
                        hideEmptyView();

                        catalogBean = resultBean;
                        saveCourseSelection(resultBean);
                        updateActiveStatus(resultBean);
                        showCatalog(resultBean);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // A failure replaces the content with an error view whose button finishes
                        // the host activity.
                        super.onFailure(throwable);
                        hideLoading();
                        hideEmptyView();
                        showErrorView();
                    }
                });

    }



    /**
     * Treats an activeStatus of "Y" as true and anything else, including null, as false; subjects
     * other than chinese and math leave both flags unchanged.
     */
    private void updateActiveStatus(CourseCatalogsBean resultBean) {
        if (TextUtils.equals(subject, "chinese")) {
            UserManager.getInstance().setBabyBound(TextUtils.equals(resultBean.getActiveStatus(), "Y"));
        }else if (TextUtils.equals(subject,"math")){
            UserManager.getInstance().setUserBindVerified(TextUtils.equals(resultBean.getActiveStatus(),"Y"));
        }
    }

    /**
     * Chinese stores the camp id, math stores the purchase flag under "isBuyMathCourse" plus the
     * course id, and every other subject stores the course id as the special course id.
     */
    private void saveCourseSelection(CourseCatalogsBean resultBean) {
        // 保存id
        ConfigDataManager.getInstance().loadConfigs();
        if (TextUtils.equals("chinese", subject)) {
            UserManager.getInstance().setCampId(resultBean.getCampId(), true);
        } else if (TextUtils.equals("math", subject)) {
            PreferenceHelper.getInstance(getContext()).putBoolean("isBuyMathCourse", resultBean.isBuy());
            UserManager.getInstance().setBabyId(resultBean.getCourseId(), true);
        }else {
            UserManager.getInstance().saveSpecialCourseId(resultBean.getCourseId());
        }
    }

    private void showCatalog(CourseCatalogsBean resultBean) {
        // 获取自动选中position
        if (!resultBean.getCourseCatalogRsp().isEmpty()) {
            int index = findSelectedIndex(resultBean.getCourseCatalogRsp());
            // init list
            if (sideMenuAdapter != null) {
                sideMenuAdapter.setCatalogList(resultBean.getCourseCatalogRsp());
                // scroll to index
                recyclerview.smoothScrollToPosition(index);
                // The listener is set again on each success so that taps use the newest response
                // for logging.
                sideMenuAdapter.setOnItemClickListener((data, position) -> onMenuItemClick(resultBean, data, position));
            }
        }

        // show content
        if (!resultBean.getCourseCatalogRsp().isEmpty()) {
            showContentFragment(resultBean);
        } else {
            showErrorView();
        }

    }

    private void onMenuItemClick(CourseCatalogsBean resultBean, CourseCatalogRspData data, int position) {
        // 点击回调
        handleUnitClick(data, resultBean, position);
    }

    /**
     * An existing child is reused only if it matches: chinese and math pages refresh their current
     * tab, and a special page reloads only when subjectType is "special". Any other child, such as
     * a special page under a different subjectType, falls to the last branch and is rebuilt.
     */
    private void showContentFragment(CourseCatalogsBean resultBean) {
        // 如果Fragment未曾加载就执行replace操作
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.frameLayout);
        if (fragment == null) {
            replaceContentFragment(resultBean);
        } else if (TextUtils.equals("chinese", subject) && fragment instanceof CoursePlanChineseFragment) {
            CoursePlanChineseFragment chineseFragment = (CoursePlanChineseFragment) fragment;
            chineseFragment.refreshCurrentTab();
        } else if (TextUtils.equals("math", subject) && fragment instanceof CoursePlanMathFragment) {
            CoursePlanMathFragment mathFragment = (CoursePlanMathFragment) fragment;
            mathFragment.refreshCurrentTab();
        }else if (TextUtils.equals("special",subjectType)&& fragment instanceof CoursePlanSpecialFragment){
           CoursePlanSpecialFragment specialFragment = (CoursePlanSpecialFragment) fragment;
           specialFragment.reload();
        }else {
            replaceContentFragment(resultBean);
        }
    }


    /**
     * Chooses the unit to highlight in priority order: the id in selectedUnitId, then the first
     * unit marked latest, then index 0. Example: on the first load selectedUnitId is 0, so unless
     * a unit has id 0 the latest unit wins. Only the chosen item's select flag is set; the caller
     * must pass a non-empty list because of get(0).
     */
    private int findSelectedIndex(List<CourseCatalogRspData> courseCatalogList) {
        // 先按指定id搜索
        for (CourseCatalogRspData catalogData : courseCatalogList) {
            if (catalogData.getId() == selectedUnitId) {
                catalogData.setSelect(true);
                return courseCatalogList.indexOf(catalogData);
            }
        }
        // 若无匹配，搜索后端返回的最新位置
        for (CourseCatalogRspData catalogData : courseCatalogList) {
            if (catalogData.isLatest()) {
                catalogData.setSelect(true);
                return courseCatalogList.indexOf(catalogData);
            }
        }

        // 如果后端也没返回最新位置
        courseCatalogList.get(0).setSelect(true);
        return 0;
    }


    /**
     * The action button calls goBack, so the error view's only way out closes the activity.
     */
    private void showErrorView() {
        showEmptyWithAction(mFrameLayout, R.mipmap.ic_yu_logo,"数据异常",
                "返回",
                this::goBack);
    }

    private void goBack() {
        activity.finish();
    }


    /**
     * commitAllowingStateLoss lets the network callback swap the child even after the state has
     * been saved, where commit() would throw IllegalStateException; the change can then be lost if
     * the fragment is restored.
     */
    private void replaceContentFragment(CourseCatalogsBean resultBean) {
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.frameLayout, createCoursePlanFragment(resultBean))
                .commitAllowingStateLoss();
    }

    private Fragment createCoursePlanFragment(CourseCatalogsBean resultBean) {
        Fragment fragment;
        // The switch throws NullPointerException on a null subject. Any value other than "chinese"
        // or "math" builds the special plan. The cast needs the catalog list to be an ArrayList.
        // The Chinese and math catalog pages load the catalog of the camp / course that
        // saveCourseSelection has just stored in UserManager.
        switch (subject) {
            case "chinese":
                fragment = new CoursePlanChineseFragment();
                break;
            case "math":
                fragment = new CoursePlanMathFragment();
                break;
            default:
                fragment = CoursePlanSpecialFragment.newInstance((ArrayList<CourseCatalogRspData>) resultBean.getCourseCatalogRsp(), buildPilotPlateData(resultBean),
                        resultBean.getCourseTitle(),resultBean.getCampId().longValue(),resultBean.isOneLockAlert(),resultBean.getStartTime());
                ((CoursePlanSpecialFragment)fragment).setSwitchListener(this);
                ((CoursePlanSpecialFragment)fragment).setOnLocationListener(this);
                break;
        }
        return fragment;
    }

    /**
     * Copies the five pilot-plate fields from the response into a new PilotPlateData for the
     * special plan.
     */
    private PilotPlateData buildPilotPlateData(CourseCatalogsBean resultBean) {
        PilotPlateData pilotPlateData = new PilotPlateData();
        pilotPlateData.setPilotPlateHeadImage(resultBean.getPilotPlateHeadImage());
        pilotPlateData.setPilotPlateName(resultBean.getPilotPlateName());
        pilotPlateData.setVideoType(resultBean.getVideoType());
        pilotPlateData.setPilotPlateVideoUrl(resultBean.getPilotPlateVideoUrl());
        pilotPlateData.setVideoList(resultBean.getVideoList());
        return pilotPlateData;
    }

    private void handleUnitClick(CourseCatalogRspData data, CourseCatalogsBean resultBean, int position) {
        // The analytics event at the end is logged for every tap, marked "unlocked" whenever the
        // unit is bought, even when no content exists yet and only a toast is shown.
        String result = data.isBuy() ? "unlocked" : "notUnlocked";
        if (!data.isBuy()) {
            // 显示未开通
            onCatalogNotBought(data);
        } else {
            // 判断是否已有课程内容
            if (data.getIsOrNotHaveCourse() == 1) {
                // 设置当前选中id
                selectedUnitId = data.getId();

                // false marks a tap in the side menu; onLocate passes true.
                setFragmentSelected(position, false);
            } else {
                ToastUtils.showTip("学习内容暂未上线～敬请期待！");
            }
        }
        LogHelper.logEvent("main_course",
                "click_unit", result,
                String.valueOf(data.getCourseId()),
                String.valueOf(resultBean.getCampId()),
                "");
    }


    /**
     * 设置Fragment选中位置
     */
    private void setFragmentSelected(int position, boolean isByJS) {
        // 通知内容Fragment选中对应位置
        Fragment addedFragment = getChildFragmentManager().findFragmentById(R.id.frameLayout);
        if (addedFragment instanceof CoursePlanChineseFragment) {
            CoursePlanChineseFragment chineseFragment = (CoursePlanChineseFragment) addedFragment;
            chineseFragment.selectPosition(position, isByJS);
        } else if (addedFragment instanceof CoursePlanMathFragment) {
            CoursePlanMathFragment mathFragment = (CoursePlanMathFragment) addedFragment;
            mathFragment.selectPosition(position, isByJS);
        }else if (addedFragment instanceof CoursePlanSpecialFragment){
            CoursePlanSpecialFragment specialFragment = (CoursePlanSpecialFragment) addedFragment;
            specialFragment.selectPosition(position,isByJS);
        }
    }

    /**
     * 显示未解锁提示
     */
    private void showLockDialog(CourseCatalogRspData data) {
        // "More courses" posts IntCode(0) on the default EventBus; both buttons log a click with
        // the unit id.
        CoursePlanLockDialog.show(getFragmentManager())
                .setListener(new CoursePlanLockDialog.LockDialogListener() {
                    @Override
                    public void onMoreCourseClick() {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new IntCode(0));
                        LogHelper.logClick("main_course_math",
                                "click_notUnlocked", "moreCourse_btn",
                                String.valueOf(data.getId()));
                    }

                    @Override
                    public void onCloseClick() {
                        LogHelper.logClick("main_course_math",
                                "click_notUnlocked", "close_btn",
                                String.valueOf(data.getId()));
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSwitch(long unitId){
        this.selectedUnitId = unitId;

        List<CourseCatalogRspData> data = sideMenuAdapter.getCatalogList();
        int targetPosition = 0;

        for (CourseCatalogRspData catalog : data) {
            if (unitId == catalog.getId()) {
                catalog.setSelect(true);
                targetPosition = data.indexOf(catalog);
            } else {
                catalog.setSelect(false);
            }
        }
        sideMenuAdapter.notifyDataSetChanged();

        // 动态判断是否需要滚动
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerview.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        // Scrolls only when the target is off screen or on the first or last visible row. Example:
        // with rows 3–9 visible, targets 3 and 9 scroll but 6 does not.
        if (targetPosition < firstVisibleItemPosition + 1) {
            recyclerview.smoothScrollToPosition(targetPosition);
        }
        if (targetPosition > lastVisibleItemPosition - 1) {
            recyclerview.smoothScrollToPosition(targetPosition);
        }

    }



    /**
     * Called from the special plan fragment for units the user has not bought; it shows the same
     * lock dialog as a menu tap.
     */
    @Override
    public void onCatalogNotBought(CourseCatalogRspData data){
        showLockDialog(data);
    }


    @Override
    public void onLocate(){
        List<CourseCatalogRspData> data = sideMenuAdapter.getCatalogList();
        if (data == null || data.size() == 0) {
            return;
        }

        int position = 0;
        for (int i = 0; i < data.size(); i++) {
            CourseCatalogRspData catalog = data.get(i);
            if (i == 0 && catalog.isBuy() && !catalog.isUnlock()){
                ToastUtils.showToast("学习内容未开营，暂无解锁噢！");
                return;
            }
            // Each latest unit selects its position in the content fragment and scrolls the menu,
            // so if several are marked the last one wins. If none is marked, every unit is
            // deselected and the content stays as it is.
            if (catalog.isLatest()) {
                selectedUnitId = catalog.getId();
                position = i;

                setFragmentSelected(position, true);
                recyclerview.smoothScrollToPosition(position);
            }
            catalog.setSelect(catalog.isLatest());
        }
        sideMenuAdapter.notifyDataSetChanged();
    }

}
