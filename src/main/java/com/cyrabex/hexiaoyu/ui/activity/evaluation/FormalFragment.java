/*
 * Shows the courseware of one evaluation for a camp the user picks from a bottom sheet. initView
 * registers on the EventBus and requests the user's camps. The reply builds the sheet, chooses the
 * camp saved under campKey or else the first camp, and loads that camp's courseware into the
 * detail adapter. Tapping the title reopens the sheet. Picking a camp there saves its id, reloads
 * the courseware and dismisses the sheet.
 */
package com.cyrabex.hexiaoyu.ui.activity.evaluation;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.reflect.TypeToken;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.event.ClosePageEvent;
import com.cyrabex.hexiaoyu.common.base.BaseFragment;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.PreferenceHelper;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.evaluation.CoursewareRspList;
import com.cyrabex.hexiaoyu.model.protocol.bean.evaluation.EvaluationDetailBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.evaluation.UserCampIdListBean;
import com.cyrabex.hexiaoyu.model.protocol.param.evaluation.EvaluationDetailParam;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.adapter.BottomCourseAdapter;
import com.cyrabex.hexiaoyu.ui.adapter.EvaluationDetailListAdapter;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 测评正式内容
 */
public class FormalFragment extends BaseFragment implements BottomCourseAdapter.ItemClickListener {

    private long evaluationId;
    private String evaluationCode;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.title_tv)
    TextView titleTv;

    private BottomSheetDialog bottomSheetDialog;
    private EvaluationDetailListAdapter adapter;
    private String campKey;

    public static FormalFragment newInstance(long evaluationId, String code, String subject) {
        FormalFragment fragment = new FormalFragment();
        Bundle bundle = new Bundle();
        bundle.putString("evaluationCode", code);
        bundle.putLong("evaluationId", evaluationId);
        bundle.putString("evaluationSubject", subject);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is not null-checked, so newInstance must be used; a missing id falls back
        // to 0.
        evaluationId = getArguments().getLong("evaluationId", 0L);
        evaluationCode = getArguments().getString("evaluationCode");
        // With user id 7, code "A" and subject "math", the key built below is
        // "7_evaluationCampId_A_math", so each user, code and subject remembers its own camp; a
        // null code or subject appears as "null" in the key.
        String subject = getArguments().getString("evaluationSubject");
        // per-user preference key remembering the last selected camp
        campKey = String.format("%s_%s_%s_%s", UserManager.getInstance().getUserInfo().getUserId(), "evaluationCampId", evaluationCode, subject);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_formal;
    }

    @Override
    protected void initView(Bundle arguments, View rootView) {
        EventBus.getDefault().register(this);
        // The camp reply leads to loadCoursewares, which uses the adapter assigned below, so that
        // reply has to arrive after initView finishes.
        loadCampList();
        FontUtils.applyFont(titleTv);
        adapter = new EvaluationDetailListAdapter(evaluationCode);
        recyclerview.setAdapter(adapter);
    }

    private void loadCampList() {
        Type type = new TypeToken<List<UserCampIdListBean>>() {
        }.getType();
        HttpRequestClient.sendPostRequest("v1/evaluation/getUserCampList", new EvaluationDetailParam(evaluationId), type, new HttpRequestClient.ResultHandler(this) {
            @Override
            public void onSuccess(Object result) {
                showCampDialog((List<UserCampIdListBean>) result);
            }
        });
    }

    /**
     * 营期选择弹框
     */
    private void showCampDialog(List<UserCampIdListBean> list) {
        // A new dialog is built on every camp reply and replaces the previous one. It is assigned
        // before the empty check, so onViewClicked can still show an empty sheet when no camps
        // come back.
        bottomSheetDialog = new BottomSheetDialog(requireContext(), R.style.BottomSheetDialog);
        bottomSheetDialog.setContentView(R.layout.dialog_bottom_sheet);
        // With no camps, no courseware is requested and the sheet gets no adapter or height.
        if (list == null || list.size() == 0) {
            return;
        }
        // 0 is the value when no camp has been saved for this key yet.
        long recentCampId = PreferenceHelper.getInstance(context).getLong(campKey, 0L);
        UserCampIdListBean bean = findCampById(recentCampId, list);
        loadCoursewares(bean);
        RecyclerView bottomRecycle = bottomSheetDialog.findViewById(R.id.recyclerview);
        BottomCourseAdapter adapter = new BottomCourseAdapter(this, bean.getCampId());
        bottomRecycle.setAdapter(adapter);
        ViewGroup.LayoutParams params = bottomRecycle.getLayoutParams();
        // The recycler's own LayoutParams are edited in place. The dialog has not been shown yet,
        // so the new height applies at its first layout.
        params.height = calculateSheetHeight(list.size());
        TextView titleTv = bottomSheetDialog.findViewById(R.id.title_tv);
        bottomSheetDialog.findViewById(R.id.close_iv).setOnClickListener(v -> onCloseClick(v));
        // Neither the back key nor outside taps dismiss the sheet; the close icon and a camp
        // choice do.
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        FontUtils.applyFont(titleTv);
        adapter.submitList(list);
    }

    /**
     * 点击关闭事件
     */
    private void onCloseClick(View view) {
        bottomSheetDialog.dismiss();
    }

    /**
     * 根据营期id查找营期bean
     */
    private UserCampIdListBean findCampById(Long id, List<UserCampIdListBean> list) {
        // Returns the camp with the given id, or else the first entry. For example, saved id 42
        // with camps [17, 42] gives 42, while a saved 0 or an id no longer listed gives 17. The
        // list must be non-empty, which showCampDialog checks before calling.
        for (UserCampIdListBean bean : list) {
            if (id == bean.getCampId()) {
                return bean;
            }
        }
        return list.get(0);
    }

    /**
     * 底部弹框内容高度
     */
    private int calculateSheetHeight(int size) {
        // Gives room for up to six rows, never below the minimum. If the dimens resolve to 180px
        // and 600px, 2 camps give 360 raised to 600, 4 give 720, and 9 are capped at 6 × 180 =
        // 1080. The item height is rounded; the minimum is truncated.
        int itemHeight = Math.round(getResources().getDimension(R.dimen.dp_60));
        int minHeight = (int) getResources().getDimension(R.dimen.dp_200);
        int itemCount = Math.min(6, size);
        int height = itemCount * itemHeight;
        return Math.max(height, minHeight);
    }

    /**
     * 加载营期对应的内容
     */
    private void loadCoursewares(UserCampIdListBean campBean) {
        showLoading();
        titleTv.setText(campBean.getCampName());
        // A camp id of 0 is sent as null, so the request carries no camp; any other id is sent as
        // it is.
        Long campId = campBean.getCampId() != 0 ? campBean.getCampId() : null;
        HttpRequestClient.sendPostRequest("v1/evaluation/findCoursewareByTypeId", new EvaluationDetailParam(evaluationId, campId), EvaluationDetailBean.class, new HttpRequestClient.ResultHandler(this) {
            @Override
            public void onSuccess(Object result) {
                handleDetail((EvaluationDetailBean) result);
            }

            public void handleDetail(EvaluationDetailBean result) {
                FormalFragment.this.hideLoading();
                List<CoursewareRspList> list = result.getCoursewareList();
                // A null or empty courseware list only switches the adapter to empty mode, and
                // nothing is submitted.
                if (list == null || list.size() == 0) {
                    adapter.setEmptyMode(true);
                } else {
                    adapter.setEmptyMode(false);
                    // The callback calls notifyDataSetChanged, which rebinds every row even when
                    // the submitted items equal the old ones.
                    adapter.submitList(result.getCoursewareList(), new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });

                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                FormalFragment.this.hideLoading();
                // A failure shows the same empty mode as an empty reply, while the header keeps
                // the camp name set above.
                adapter.setEmptyMode(true);
            }
        });
    }

    @OnClick(R.id.title_tv)
    public void onViewClicked() {
        // The dialog exists only after the first camp reply, so a tap before that does nothing.
        if (null != bottomSheetDialog) {
            bottomSheetDialog.show();
        }
    }

    @Override
    public void onCampSelected(UserCampIdListBean item) {
        // The choice is saved before loading, so the next camp reply, or a later visit with the
        // same key, starts on this camp.
        PreferenceHelper.getInstance(context).putLong(campKey, item.getCampId());
        loadCoursewares(item);
        if (null != bottomSheetDialog) {
            bottomSheetDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseEvent(ClosePageEvent e) {
        // A ClosePageEvent rebuilds the camp dialog and reloads the coursewares for the saved camp.
        loadCampList();
    }
}
