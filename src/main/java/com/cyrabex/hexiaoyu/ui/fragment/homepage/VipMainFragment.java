/*
 * Hosts either a VIP or a non-VIP page in one container, choosing between them from the membership
 * state the server reports. Each time the fragment resumes, or becomes visible while isPrepared is
 * set, checkVip posts a request and caches the result in UserManager. It swaps the child fragment
 * only when the state differs from lastVipState or nothing is shown yet. Visibility changes are
 * forwarded to the current child. share opens a dialog from membership share info, fetched over
 * the network once and then reused from shareBean.
 */
package com.cyrabex.hexiaoyu.ui.fragment.homepage;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.base.BaseFragment;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.model.data.ShareData;
import com.cyrabex.hexiaoyu.model.protocol.bean.book.VipBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.book.VipShareBean;
import com.cyrabex.hexiaoyu.model.protocol.param.NoDataParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.dialog.ShareDialog;

/**
 * VIP情况下的两种样式
 */
public class VipMainFragment extends BaseFragment {
    /**
     * Bound from the layout and nulled on unbind, which is why replaceFragment checks it before
     * committing.
     */
    @BindView(R.id.fragment_container)
    FrameLayout fragment_container;
    /**
     * The child now chosen for the container; null until the first check completes, and used to
     * decide whether a swap is needed.
     */
    private BaseFragment currentFragment;
    private boolean userVisible;
    /**
     * State from the previous successful check, compared with vipState so an unchanged answer does
     * not rebuild the child.
     */
    private String lastVipState;
    private String vipState;

    private VipShareBean shareBean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_container;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View view) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // A check is sent only when the page is visible and isPrepared is set; otherwise the flag
        // is just recorded and forwarded.
        if (userVisible && isPrepared) {
            Log.d("VipMainFragment", "setUserVisibleHint: " + isVisibleToUser);
            checkVip();
        }
        // Keeps the child's own visibility hint in step with this container's.
        if (currentFragment != null) {
            currentFragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("VipMainFragment", "onResume");
        checkVip();
    }

    private void checkVip() {
        Log.d("VipMainFragment", "checkVip");
        // The result arrives asynchronously, so the comparison below uses whatever state the last
        // completed check left behind.
        HttpRequestClient.sendPostRequest("v1/membership/getMembershipUserInfo", new NoDataParams(), VipBean.class, new HttpRequestClient.ResultHandler<VipBean>(this) {
            @Override
            public void onSuccess(VipBean data) {
                UserManager.getInstance().setVipBean(data);
                vipState = data.getIsVip();
                LogHelper.logEvent("main_vip", "vipTab_view", vipState);

                //设置变化再替换
                if (!TextUtils.equals(vipState, lastVipState) || currentFragment == null) {
                    if (TextUtils.equals(vipState, "Y")) {
                        currentFragment = new VIPFragment();
                    } else {
                        currentFragment = new NonVIPFragment();
                    }
                    replaceFragment(currentFragment);
                } else {
                    Log.d("VipMainFragment", "vip状态不变");
                }
                // Recorded even when no swap happened, so the next response is compared with this
                // one.
                lastVipState = vipState;
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                // A failure leaves any existing child untouched; when there is none, a
                // NonVIPFragment becomes the current child object.
                if (currentFragment == null) {
                    currentFragment = new NonVIPFragment();
                }
            }
        });
    }

    private void replaceFragment(Fragment fragment) {
        // The transaction is skipped if the view is unbound, the host activity is finishing, or
        // the fragment is already added, so a repeated call with the same instance does nothing.
        if (fragment_container != null && !activity.isFinishing() && !fragment.isAdded()) {
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, fragment);
            // commitAllowingStateLoss lets the swap go through even after state has been saved,
            // since the response can arrive at any time; such a change may be lost on state
            // restore.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * vip分享
     */
    public void share() {
        LogHelper.logClick("main_vip", "share_VIP");
        // The first tap only starts the fetch and the dialog appears when the response arrives;
        // later taps reuse the cached bean directly.
        if (shareBean == null) {
            fetchShareInfo();
        } else {
            ShareDialog shareDialog = ShareDialog.newInstance(buildShareData(shareBean));
            shareDialog.show(getChildFragmentManager(), "");
        }
    }

    private ShareData buildShareData(VipShareBean bean) {
        ShareData shareData = new ShareData();
        shareData.setTitle(bean.getTitle());
        shareData.setDescription(bean.getSubTitle());
        // A null or empty jump URL falls back to a fixed default page address.
        if (TextUtils.isEmpty(bean.getJumpUrl())) {
            shareData.setWebpageUrl("https://books.example/");
        } else {
            shareData.setWebpageUrl(bean.getJumpUrl());
        }
        shareData.setContentType("webpage");
        // ShareData receives the image URL string as its thumb data.
        shareData.setThumbData(bean.getImageUrl());
        return shareData;
    }

    private void fetchShareInfo() {
        HttpRequestClient.sendPostRequest("v1/membership/getMembershipShareInfo", new NoDataParams(), VipShareBean.class, new HttpRequestClient.ResultHandler<VipShareBean>(this) {
            @Override
            public void onSuccess(VipShareBean data) {
                //缓存下次直接使用
                shareBean = data;
                // No dialog appears on failure, and shareBean stays null, so the next tap fetches
                // again.
                ShareDialog shareDialog = ShareDialog.newInstance(buildShareData(shareBean));
                shareDialog.show(getChildFragmentManager(), "");
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
            }
        });
    }

}
