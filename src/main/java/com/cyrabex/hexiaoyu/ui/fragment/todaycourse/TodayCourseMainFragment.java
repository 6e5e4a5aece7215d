/*
 * Hosts the today-course screen: a header with the child's name, avatar and unread-message badge,
 * and a container that shows one of three child fragments chosen from the server's recommended
 * course. loadData fetches the baby profile, the recommended course and the message count. It runs
 * from initView, each time the fragment becomes visible once prepared, and when
 * CourseUnregisterFragment asks for a refresh. Events delivered on the main thread reload only the
 * profile or only the badge.
 */
package com.cyrabex.hexiaoyu.ui.fragment.todaycourse;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.base.BaseFragment;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.manager.ConfigDataManager;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.main.RecommendCampBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.message.GetMsgNumBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.newbie.GetBabyInfoBean;
import com.cyrabex.hexiaoyu.model.protocol.param.NoDataParams;
import com.cyrabex.hexiaoyu.model.protocol.param.main.CampCourseParms;
import com.cyrabex.hexiaoyu.model.protocol.param.message.GetMsgNumParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.event.baby.UpdateBabyInfoEvent;
import com.cyrabex.hexiaoyu.event.message.UpdateMsgCountEvent;
import com.cyrabex.hexiaoyu.ui.activity.message.MessageActivity;
import com.cyrabex.hexiaoyu.ui.activity.newbie.BabyMessageActivity;
import com.cyrabex.hexiaoyu.ui.activity.newbie.NewbieRegisterActivity;
import com.cyrabex.hexiaoyu.ui.dialog.TipsDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新手课程状态集合
 */

public class TodayCourseMainFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Created on first use and reused afterwards, so it keeps the bean it was first created with
     * even when later responses differ.
     */
    private CourseUnregisterFragment unregisterFragment;

    /**
     * Last profile returned by the server; null until the first success, which onClick treats the
     * same as an unregistered child.
     */
    private GetBabyInfoBean babyInfo;

    private RecommendCampBean recommendCamp;

    @BindView(R.id.head_iv)
    ImageView head_iv;
    @BindView(R.id.name_tv)
    TextView name_tv;
    @BindView(R.id.message_iv)
    ImageView message_iv;
    @BindView(R.id.msg_count_tv)
    TextView msg_count_tv;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_today_course;
    }

    private void showUnstartFragment(RecommendCampBean recommendCamp) {
        Log.d("TodayCourseMainFragment", "showCourseUnstartFragment: ");
        CourseUnstartFragment fragment = CourseUnstartFragment.newInstance(recommendCamp);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.fl_container, fragment);
        // commitAllowingStateLoss lets the swap run even after the host's state was saved; the
        // change is then not part of that saved state.
        ft.commitAllowingStateLoss();
    }

    private void showUnregisterFragment(RecommendCampBean campBean) {
        Log.d("TodayCourseMainFragment", "showCourseUnregisterFragment: ");
        if (unregisterFragment == null) {
            unregisterFragment = CourseUnregisterFragment.newInstance(campBean);
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.fl_container, unregisterFragment);
        ft.commitAllowingStateLoss();
    }

    private void showLearningFragment(RecommendCampBean recommendCamp) {
        CourseLearningFragment fragment = CourseLearningFragment.newInstance(recommendCamp);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.fl_container, fragment);
        ft.commitAllowingStateLoss();
    }


    /**
     * Registration here pairs with the unregister in onDestroyView.
     */
    @Override
    protected void initView(Bundle savedInstanceState, View v) {
        Log.d("TodayCourseMainFragment", "onViewInit");

        head_iv.setOnClickListener(this);
        message_iv.setOnClickListener(this);
        msg_count_tv.setOnClickListener(this);

        // The first load runs here; later loads come from visibility changes, the claim card's
        // refresh and the event handlers.
        loadData();

        EventBus.getDefault().register(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isPrepared comes from BaseFragment; before it is set a visibility change does nothing,
        // and after it every switch to visible reloads all data.
        if (isPrepared) {
            Log.d("TodayCourseMainFragment", "setUserVisibleHint,isVisibleToUser:" + isVisibleToUser);
            if (isVisibleToUser) {
                loadData();
            }
        }
    }

    private void loadBabyInfo() {
        NoDataParams params = new NoDataParams();
        HttpRequestClient.sendPostRequest("v1/userbaby/getInfo", params, GetBabyInfoBean.class, new HttpRequestClient.ResultHandler<GetBabyInfoBean>(this) {
            @Override
            public void onSuccess(GetBabyInfoBean result) {
                onBabyInfo(result);
            }

            public void onBabyInfo(GetBabyInfoBean bean) {
                // The profile is kept both in babyInfo, which onClick reads, and in UserManager.
                babyInfo = bean;
                UserManager.getInstance().setBabyInfo(babyInfo);
                // An empty name means no child profile yet: dialog type 1 is shown, and confirming
                // opens the registration page while the header stays as it was.
                if (TextUtils.isEmpty(babyInfo.getName())) { //首次进入， 未添加宝贝信息
                    TipsDialog.show(context, 1).setConfirmListener(new TipsDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            NewbieRegisterActivity.start(context);
                        }
                    });
                } else {
                    // A name with age 5 shows as the name followed by "(5岁)"; without a head
                    // image, sex "male" gets the boy avatar and any other value the girl avatar.
                    FontUtils.setText(name_tv, bean.getName() + "(" + bean.getAge() + "岁)");
                    if (TextUtils.isEmpty(bean.getHeadImage())) {
                        head_iv.setImageResource(TextUtils.equals(bean.getSex(), "male") ? R.mipmap.ic_boy_default : R.mipmap.ic_girl_default);
                    } else {
                        ImageLoader2.loadImage(head_iv, bean.getHeadImage());
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
            }
        });
    }

    public void loadData() {
        loadBabyInfo();

        // The loading indicator is hidden on both success and failure of the course request; the
        // profile and count requests do not touch it.
        showLoading();
        Object params = new NoDataParams();
        Long campId = UserManager.getInstance().getCampId();
        // A stored camp id above zero asks for that camp's course; otherwise empty parameters are
        // sent.
        if(campId > 0) {
            params = new CampCourseParms(campId);
        }

        HttpRequestClient.sendPostRequest("v1/childCamp/getRecommendCampCourse", params, RecommendCampBean.class, new HttpRequestClient.ResultHandler<RecommendCampBean>(this) {
            @Override
            public void onSuccess(RecommendCampBean result) {
                onRecommendCamp(result);
            }

            public void onRecommendCamp(RecommendCampBean bean) {
                // The returned camp id is stored back, so the next load and the next message count
                // use it.
                UserManager.getInstance().setCampId(bean.getCampId(), true);
                Log.d("TodayCourseMainFragment", "onSuccess: " + bean.toString());
                hideLoading();
                recommendCamp = bean;

                ConfigDataManager.getInstance().setH5Url(bean.getH5Url());

                // Access Y, or failing that test status Y, leads to the course card; any other
                // combination shows the claim card. For example authStatus N with testStatus Y
                // still reaches showCourseFragment.
                if (TextUtils.equals(bean.getAuthStatus(), "Y")) { //有权限
                    showCourseFragment(bean);
                } else { //无权限
                    if (TextUtils.equals(bean.getTestStatus(), "Y")) { //测验提交
                        showCourseFragment(bean);
                    } else {
                        showUnregisterFragment(bean);
                    }
                }

                LogHelper.logPageView("todayCourse");
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                hideLoading();
                Log.d("TodayCourseMainFragment", "onFailure");
            }
        });

        loadMsgCount();
    }

    private void showCourseFragment(RecommendCampBean bean) {
        // Only BEFORE with a real start time shows the countdown card. BEFORE with a null or zero
        // start time, and every other status, show the learning card; for example BEFORE with
        // startTime 0 goes straight to CourseLearningFragment.
        if (TextUtils.equals(bean.getCourseStatus(), "BEFORE")) { //未开始
            if (bean.getStartTime() == null || bean.getStartTime() == 0) { //没有开始时间，放行
                showLearningFragment(bean);
            } else { //有开始时间，未开始
                showUnstartFragment(bean);
            }
        } else { //进行中，已结束
            showLearningFragment(bean);
        }
    }

    private void loadMsgCount() {
        Long childId = UserManager.getInstance().getCampId();
        // With no camp id above zero no request is sent, and the badge keeps its current state.
        if (childId > 0L) {
            HttpRequestClient.sendPostRequest("v1/commentReport/getMsgNums", new GetMsgNumParams(childId), GetMsgNumBean.class, new HttpRequestClient.ResultHandler<GetMsgNumBean>(this) {
                @Override
                public void onSuccess(GetMsgNumBean result) {
                    onMsgNum(result);
                }

                public void onMsgNum(GetMsgNumBean bean) {
                    // Both counts are summed into one badge: 2 comment reports and 3 general
                    // messages show "5", and a total of zero or less hides it.
                    int count = bean.getCommentReportNum() + bean.getGeneralMsgNum();
                    if (count > 0) {
                        msg_count_tv.setVisibility(View.VISIBLE);
                        msg_count_tv.setText(count + "");
                    } else {
                        msg_count_tv.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_iv:
                // The head view opens registration when no profile has loaded or the name is
                // empty, and otherwise the child-info page; the click is logged in both cases.
                if(babyInfo == null || TextUtils.isEmpty(babyInfo.getName())) {
                    NewbieRegisterActivity.start(context);
                } else {
                    BabyMessageActivity.start(context);
                }
                LogHelper.logClick("todayCourse", "babyHeadView");
                break;
            case R.id.message_iv:
            case R.id.msg_count_tv:
                MessageActivity.open(context);
                break;
            default:
                break;
        }
    }

    /**
     * Delivered on the main thread, so the header views can be changed directly; only the profile
     * is reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveUpdateBabyInfoEvent(UpdateBabyInfoEvent event) {
        Log.d("TodayCourseMainFragment", "onReceiveUpdateBabyInfoEvent");
        loadBabyInfo();
    }

    /**
     * Reloads only the badge count, not the course card.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveUpdateMsgCountEvent(UpdateMsgCountEvent event) {
        Log.d("TodayCourseMainFragment", "onReceiveUpdateMsgCountEvent");
        loadMsgCount();
    }
}
