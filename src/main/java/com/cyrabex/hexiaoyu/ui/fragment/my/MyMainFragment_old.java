/*
 * Shows the user's camps as a list with a header that promotes a teacher contact, and refreshes
 * both from two POST requests when the fragment is built and each time it becomes visible.
 * initView sets up the list and header before loadCampData runs, so the views the response
 * handlers touch already exist. The auth response chooses which header variant is shown and sets
 * the authState that WechatHelper receives when the add-teacher button is clicked. The camp-list
 * response fills the adapter and shows or hides the change link.
 */
package com.cyrabex.hexiaoyu.ui.fragment.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.base.BaseFragment;
import com.cyrabex.hexiaoyu.helper.WechatHelper;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.campslist.UserCampsBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.main.IsCampAuthBean;
import com.cyrabex.hexiaoyu.model.protocol.param.NoDataParams;
import com.cyrabex.hexiaoyu.model.protocol.param.main.IsCampAuthParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.adapter.my.MyMainAdapter;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.refreshrecyclerview.IRecyclerView;

import java.util.List;

@Deprecated
public class MyMainFragment_old extends BaseFragment implements View.OnClickListener {

    /**
     * Bound by MyMainFragment_old_ViewBinding, and must be set before initHeaderView runs.
     */
    @BindView(R.id.recyclerview)
    IRecyclerView mIRecyclerView;

    private View headerView;
    /**
     * Views inside headerView; they are found in initHeaderView and updated later by the request
     * handlers.
     */
    View teacherIntoLayout;
    TextView teacherNameTv;
    TextView addTeacherTv;
    TextView changeTv;
    ImageView headBannerIv;

    private UserCampsBean userCamps;
    /**
     * Content type passed to WechatHelper.subscribeMessage; it starts as TYPE_IMAGE and becomes
     * TYPE_WEBPAGE only when the auth response reports status "Y".
     */
    private int authState = WechatHelper.TYPE_IMAGE;
    private MyMainAdapter adapter;
    /**
     * Holds the value from UserManager.getCampId, read again on each load and sent with the auth
     * request.
     */
    private Long userId;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_my_old;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View view) {
        initHeaderView();
        loadCampData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloading is skipped while isPrepared is false, so the handlers do not touch header
        // views before they have been looked up.
        if (!isPrepared) {
            return;
        }
        Log.d("MyMainFragment_old", "setUserVisibleHint,isVisibleToUser:" + isVisibleToUser);
        // Each time the page becomes visible, both requests are sent again and a page view is
        // logged; hiding the page does nothing.
        if (isVisibleToUser) {
            loadCampData();
            LogHelper.logPageViewWithCurrentId("myCourses");
        }
    }

    private void initHeaderView() {
        mIRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new MyMainAdapter(activity);
        mIRecyclerView.setAdapter(adapter);

        // The header is inflated without a parent and handed to the recycler view, so its child
        // views are found on headerView rather than on the fragment root.
        headerView = LayoutInflater.from(activity).inflate(R.layout.viewholder_my_main_headview, null, false);
        mIRecyclerView.setHeaderView(headerView);
        teacherIntoLayout = headerView.findViewById(R.id.teacher_into_rl);
        addTeacherTv = headerView.findViewById(R.id.add_teacher_tv);
        addTeacherTv.setOnClickListener(this);
        teacherNameTv = headerView.findViewById(R.id.teacher_name_tv);
        headBannerIv = headerView.findViewById(R.id.head_baner_iv);
        changeTv = headerView.findViewById(R.id.change_tv);
        TextView tips = headerView.findViewById(R.id.teacher_tips_tv);
        TextView buyTv = headerView.findViewById(R.id.buy_tv);
        FontUtils.applyLanting(tips);
        FontUtils.applyLanting(teacherNameTv);
        FontUtils.applyLanting(addTeacherTv);
        FontUtils.applyLanting(buyTv);
    }

    private void loadCampData() {
        userId = UserManager.getInstance().getCampId();
        // The two requests run independently and may complete in either order; each handler
        // updates only its own part of the screen.
        HttpRequestClient.sendPostRequest("v1/childCamp/isAuth", new IsCampAuthParams(userId),
                IsCampAuthBean.class, new HttpRequestClient.ResultHandler<IsCampAuthBean>(this) {
                    @Override
                    public void onSuccess(IsCampAuthBean bean) {
                        updateAuthState(bean);
                    }
                });

        HttpRequestClient.sendPostRequest("v1/childCamp/getUserCampList", new NoDataParams(),
                UserCampsBean.class, new HttpRequestClient.ResultHandler<UserCampsBean>(this) {
                    @Override
                    public void onSuccess(UserCampsBean bean) {
                        userCamps = bean;
                        // The change link appears only when there is more than one camp; for
                        // example, 2 camps show it, while 0 or 1 hide it.
                        if (userCamps.getUserCampList().size() > 1) {
                            changeTv.setVisibility(View.VISIBLE);
                        } else {
                            changeTv.setVisibility(View.GONE);
                        }
                        updateCampList(bean.getUserCampList());
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        // Failure is passed only to the base handler, so the list and the change
                        // link keep their previous state.
                        super.onFailure(error);
                    }
                });
    }

    private void updateAuthState(IsCampAuthBean bean) {
        // The header starts with the teacher layout shown and the banner hidden. Auth "Y" then
        // shows the teacher name and uses webpage sharing. Otherwise test "Y" swaps in the banner
        // image, and failing that the test name is shown; both of these cases use image sharing.
        teacherIntoLayout.setVisibility(View.VISIBLE);
        headBannerIv.setVisibility(View.GONE);
        if (TextUtils.equals(bean.getAuthStatus(), "Y")) {
            authState = WechatHelper.TYPE_WEBPAGE;
            teacherNameTv.setText(bean.getName());
        } else {
            authState = WechatHelper.TYPE_IMAGE;
            if (TextUtils.equals(bean.getTestStatus(), "Y")) {
                teacherIntoLayout.setVisibility(View.GONE);
                headBannerIv.setVisibility(View.VISIBLE);
                ImageLoader2.loadImage(headBannerIv, bean.getUniversalImage());
            } else {
                teacherNameTv.setText(bean.getTestName());
            }
        }
    }

    private void updateCampList(List<UserCampsBean.CampEntity> camps) {
        adapter.setCamps(camps);
    }

    @Override
    public void onClick(View view) {
        // Only the add-teacher button registers this listener, and it sends the authState set by
        // the most recent auth response.
        if (view.getId() == R.id.add_teacher_tv) {
            WechatHelper.subscribeMessage(activity, authState);
            LogHelper.logClickWithCurrentId("myCourses", "addTeacher");
        }
    }

}
