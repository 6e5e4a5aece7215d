/*
 * Builds a three-column grid of study entries whose taps open the evaluation, portfolio, review
 * and mistake-book screens, plays a Lottie clip and a floating balloon animation while the page is
 * visible, and shows a guide popup at most once. Visibility comes from setUserVisibleHint and is
 * kept in userVisible, which initView and onResume consult before starting animations; onPause and
 * a false hint stop them. Every onResume calls refreshData: loadItems rebuilds the list from a
 * preference, then two POST requests update the adapter's comment count and the first item's tip
 * flag. A ReportReadEvent reloads only the message count.
 */
package com.cyrabex.hexiaoyu.ui.fragment.homepage;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.bus.event.ReportReadEvent;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.common.base.BaseFragment;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.PreferenceHelper;
import com.cyrabex.hexiaoyu.util.StatusBarUtil;
import com.cyrabex.hexiaoyu.manager.game.GameManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.evaluation.EvaluationStatuBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.main.StudyParkListBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.message.GetMsgNumBean;
import com.cyrabex.hexiaoyu.model.protocol.param.NoDataParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.classpage.MyCollectionListActivity;
import com.cyrabex.hexiaoyu.ui.activity.evaluation.EvaluationActivity;
import com.cyrabex.hexiaoyu.ui.activity.homework.WrongQuestionActivity;
import com.cyrabex.hexiaoyu.ui.activity.review.StudyReviewActivity;
import com.cyrabex.hexiaoyu.ui.adapter.study.StudyParkAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StudyParkFragment extends BaseFragment {
    @BindView(R.id.rv_list)
    RecyclerView rv_list;

    @BindView(R.id.lo_anim_iv)
    LottieAnimationView lo_anim_iv;

    @BindView(R.id.iv_balloon)
    ImageView iv_balloon;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.iv_blank)
    ImageView iv_blank;




    List<StudyParkListBean> items;
    StudyParkAdapter adapter;

    /**
     * Last value passed to setUserVisibleHint; it stays false until the host calls that method, so
     * initView starts animations only if the hint arrived first.
     */
    boolean userVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint","isVisibleToUser："+isVisibleToUser);
        userVisible = isVisibleToUser;
        if(isVisibleToUser){
            startAnimations();
            //此处开始引导

            if (rv_list != null) {
                // Posting queues the popup on the list's message queue, so showAtLocation runs
                // once the anchor view is attached to a window.
                rv_list.post(new Runnable() {
                    @Override
                    public void run() {
                        showGuidePopup();
                    }
                });
            }
        }else {
            stopAnimations();
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("setUserVisibleHint","onResume：");
        // A page that the host has marked hidden does not animate on resume, but its data is still
        // refreshed.
        if(userVisible){
            startAnimations();
        }
        refreshData();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("setUserVisibleHint","onPause：");
        stopAnimations();
    }


    @Override
    protected void initView(Bundle savedInstanceState, View rootView) {

        FontUtils.setBold(tv_title);


        if (userVisible) {
            startAnimations();
        }

        items = new ArrayList<>();
        adapter = new StudyParkAdapter(items);
        // Branches on the tapped item's name rather than its position, because the mistake-book
        // entry is added only for some users. Each branch checks ClickThrottle2 first to drop
        // rapid repeat taps. StudyParkFragment.this.adapter is used because the callback parameter
        // named adapter shadows the field.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if ("测评中心".equals(StudyParkFragment.this.adapter.getData().get(position).getName())) {
                    if (ClickThrottle2.isFastClick()) {
                        return;
                    }
                    startActivity(new Intent(requireContext(), EvaluationActivity.class));
                    LogHelper.logEvent("main_learnPark", "click_assessmentCenter");
                } else if ("作品合集".equals(StudyParkFragment.this.adapter.getData().get(position).getName())) {
                    if (ClickThrottle2.isFastClick()) {
                        return;
                    }
                    MyCollectionListActivity.start(context, "chinese");
                    LogHelper.logEvent("main_learnPark", "click_portfolio");
                } else if ("学习点评".equals(StudyParkFragment.this.adapter.getData().get(position).getName())) {
                    if (ClickThrottle2.isFastClick()) {
                        return;
                    }
                    LogHelper.logEvent("main_learnPark", "click_studyReport");
                    StudyReviewActivity.start(context);
                } else if ("错题本".equals(StudyParkFragment.this.adapter.getData().get(position).getName())) {
                    if (ClickThrottle2.isFastClick()) {
                        return;
                    }
                    WrongQuestionActivity.start(requireContext());
                    LogHelper.logEvent("main_learnPark", "click_myMistake");
                }

            }
        });
        // Three columns: the three fixed entries fill one row, and the optional fourth entry
        // starts a second row.
        rv_list.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rv_list.setAdapter(adapter);

        // Covers the case where the visible hint arrived before initView, when the post in
        // setUserVisibleHint was skipped because rv_list was null.
        showGuideIfVisible();

        Log.e("TAG", "width:"+ScreenUtil.getScreenWidth(getActivity())+" height:"+ScreenUtil.getScreenHeight(getActivity()));
    }


    /**
     * Defers showGuidePopup to a later main-thread turn, and only while the page is marked
     * visible; rv_list must already be bound.
     */
    public void showGuideIfVisible() {
        if (userVisible) {
            rv_list.post(new Runnable() {
                @Override
                public void run() {
                    showGuidePopup();
                }
            });
        }
    }

    /**
     * Only iv_blank is routed here. The tap launches a named scene through GameManager and then
     * logs two analytics events.
     */
    @OnClick(R.id.iv_blank)
    public void OnViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_blank:
                GameManager.getInstance().launchScene(requireContext(), "SceneAiPartner", 0L, 0L, false);

                LogHelper.logEvent("main_learnPark", "click_ai_partner");

                LogHelper.logEvent("APP_LEARN_ENTER");
                break;
            default:
                break;
        }
    }

    /**
     * Each call starts from a new list, so repeated refreshes never pile up duplicate entries. The
     * evaluation entry is always added first, which loadEvaluationStatus relies on when it sets
     * the tip on index 0.
     */
    public void loadItems() {
        items = new ArrayList<>();
        StudyParkListBean studyParkListBean = new StudyParkListBean();
        studyParkListBean.setName("测评中心");
        studyParkListBean.setRes(R.mipmap.icon_ceping);
        items.add(studyParkListBean);

        StudyParkListBean studyParkListBean2 = new StudyParkListBean();
        studyParkListBean2.setName("作品合集");
        studyParkListBean2.setRes(R.mipmap.icon_zuop);
        items.add(studyParkListBean2);

        StudyParkListBean studyParkListBean3 = new StudyParkListBean();
        studyParkListBean3.setName("学习点评");
        studyParkListBean3.setRes(R.mipmap.icon_page);
        items.add(studyParkListBean3);

        // The mistake book entry is only shown to buyers of the math course
        boolean isBuyMathCourse = PreferenceHelper.getInstance(context).getBoolean("isBuyMathCourse", false);
        if (isBuyMathCourse) {
            StudyParkListBean studyParkListBean4 = new StudyParkListBean();
            studyParkListBean4.setName("错题本");
            studyParkListBean4.setRes(R.mipmap.icon_wrong);
            items.add(studyParkListBean4);
        }

        // Hands the freshly built list to the adapter, replacing whatever it showed before.
        adapter.setList(items);
    }






    /**
     * The Lottie asset is reloaded and restarted on every call, using software rendering. The
     * balloon animator is created once and reused. Each cycle moves the image down 15 pixels and
     * back over 3000 ms, and then restarts, for up to 1000 repeats.
     */
    private void startAnimations() {
        if (lo_anim_iv != null) {
            lo_anim_iv.setAnimation("lottie/study_park_he.json");
            lo_anim_iv.setRenderMode(RenderMode.SOFTWARE);
            lo_anim_iv.playAnimation();
        }

        if (iv_balloon != null) {
            if (balloonAnimator == null) {
                balloonAnimator = ObjectAnimator.ofFloat(iv_balloon, "translationY", 0f, 15f, 0f);
            }
            balloonAnimator.setTarget(iv_balloon);
            balloonAnimator.setDuration(3000);
            balloonAnimator.setRepeatCount(1000);
            balloonAnimator.setRepeatMode(ObjectAnimator.RESTART);
            balloonAnimator.start();
        }
    }

    /**
     * Both views are null-checked because this can run from setUserVisibleHint before binding or
     * after unbinding.
     */
    private void stopAnimations() {
        if (lo_anim_iv != null) {
            lo_anim_iv.cancelAnimation();
        }
        if (iv_balloon != null && balloonAnimator != null) {
            balloonAnimator.cancel();
        }
    }


    /**
     * Stays null until startAnimations first runs with a bound balloon view.
     */
    ObjectAnimator balloonAnimator;



    /**
     * Sums the three counts from the response into one badge value. For example, 2 comment
     * reports, 1 daily report and 0 weekly entries give a count of 3 in setCommentCount.
     */
    private void loadMsgNum() {
        HttpRequestClient.sendPostRequest("v1/commentReport/getReportMsgNums", new NoDataParams(),
                GetMsgNumBean.class, new HttpRequestClient.ResultHandler<GetMsgNumBean>(this) {

                    @Override
                    public void onSuccess(GetMsgNumBean bean) {
                        showMsgNum(bean);
                    }

                    public void showMsgNum(GetMsgNumBean bean) {
                        adapter.setCommentCount(bean.getCommentReportNum() + bean.getDailyReportNum() + bean.getTtsWeekNum());
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                    }
                });
    }


    /**
     * loadItems runs synchronously before the two requests, so when their callbacks fire they find
     * the current list, with the evaluation entry at index 0.
     */
    public void refreshData() {
        loadItems();
        loadMsgNum();
        loadEvaluationStatus();

    }

    /**
     * The tip on the first entry (the evaluation entry) is shown only when unFinishStatus is
     * exactly "Y"; null or any other value clears it. The whole grid is then redrawn.
     */
    private void loadEvaluationStatus() {
        HttpRequestClient.sendPostRequest("v1/evaluation/getEvaluationStatus", new NoDataParams(),
                EvaluationStatuBean.class, new HttpRequestClient.ResultHandler<EvaluationStatuBean>(this) {

                    @Override
                    public void onSuccess(EvaluationStatuBean bean) {
                        showEvaluationStatus(bean);
                    }

                    public void showEvaluationStatus(EvaluationStatuBean bean) {
                        if (adapter != null && adapter.getData() != null && adapter.getData().size() > 0) {
                            adapter.getData().get(0).setShowTip(TextUtils.equals("Y", bean.getUnFinishStatus()));
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * The popup and its inflated view are created on first use and reused afterwards.
     */
    private PopupWindow guidePopup;
    private View guideView;

    // Shows the AI partner guide only once, dimming the background while it is open
    public void showGuidePopup() {
        // Once the "ai_guide_pop" flag is true, the method returns before inflating or showing
        // anything.
        boolean showed = PreferenceHelper.getInstance(getActivity()).getBoolean("ai_guide_pop", false);
        if (showed) {
            return;
        }

        if (guideView == null) {
            guideView = LayoutInflater.from(getActivity()).inflate(R.layout.view_park_guide, null);
        }

        if(guidePopup == null) {
            // Full-screen and focusable, so the guide covers the page and takes input while it is
            // open.
            guidePopup = new PopupWindow(guideView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        }

        RelativeLayout rlParent = guideView.findViewById(R.id.rl_parent);

        TextView tvTip = guideView.findViewById(R.id.tv_tip);

        FontUtils.setBold(tvTip);

        // A tap anywhere on the guide's root layout closes it, which triggers the dismiss listener
        // below.
        rlParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guidePopup.dismiss();
            }
        });



        // A background drawable plus outside touchability lets touches outside the content dismiss
        // the popup. With clipping disabled, the popup may extend past the screen bounds.
        guidePopup.setBackgroundDrawable(new BitmapDrawable());
        guidePopup.setTouchable(true);
        guidePopup.setOutsideTouchable(true);
        guidePopup.setClippingEnabled(false);

        guidePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                try {
                    // Restores full window alpha after the dim applied before showing. An error
                    // here is logged rather than thrown from the dismiss callback.
                    StatusBarUtil.setBackgroundAlpha(getActivity(), 1.f);
                } catch (Exception e) {
                    Log.e("", "e:" + e.getMessage());
                }
            }
        });
        StatusBarUtil.setBackgroundAlpha(getActivity(), 0.5f);
        guidePopup.showAtLocation(rv_list, Gravity.CENTER, 0, 0);

        // The flag is written right after showing, so the guide never appears again, however it is
        // closed.
        PreferenceHelper.getInstance(getActivity()).putBoolean("ai_guide_pop", true);
    }

    /**
     * Delivered on the main thread; it refreshes only the comment badge count, not the item list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCampid(ReportReadEvent reportReadEvent) {
        loadMsgNum();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_study_park;
    }


}
