/*
 * Provides a base Activity. onCreate sets the theme, pushes the activity onto ActivityStack, fixes
 * portrait with no title and styles the status bar, then wraps the subclass layout from
 * getLayoutId inside activity_base before BaseActivity.onCreate runs. The wrapper adds an
 * empty/no-network panel and a no-network banner around the content. Loading helpers create a
 * single LoadingDialog on the UI thread, and one variant waits 600 ms so short requests never show
 * it. Network events arrive only if the subclass calls registerEventBus and acted on only after
 * enableNetListening; onDestroy unregisters and removes the activity from the stack.
 */
package com.cyrabex.hexiaoyu.ui.activity;

import android.content.pm.ActivityInfo;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.PermissionUtil;
import com.cyrabex.hexiaoyu.common.base.BaseActivity;
import com.cyrabex.hexiaoyu.event.NetworkInfoHolder;
import com.cyrabex.hexiaoyu.manager.ActivityStack;
import com.cyrabex.hexiaoyu.util.StatusBarUtil;
import com.cyrabex.hexiaoyu.ui.view.loading.LoadingDialog;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 基类Activity
 */
public abstract class QLActivity extends BaseActivity {
    /**
     * Views from activity_base, assigned in setContentView and available to subclasses.
     */
    public FrameLayout contentLayout;
    public LinearLayout otherLayout;
    public ImageView otherImage;
    public TextView otherText;
    public TextView reloadText;

    //是否监听网络变化
    private boolean netListening;
    /**
     * Set by showLoadingDelayed and cleared by hideLoading and onDestroy. A clear before the 600
     * ms run cancels the delayed dialog.
     */
    private boolean loadingPending;
    private TextView noNetText;

    private LoadingDialog loadingDialog;
    /**
     * Default true. Once disableNoNetTip is called, the banner no longer appears on disconnect.
     */
    private boolean showNoNetTip = true;
    /**
     * Stays -1 until an available network is reported, then holds that NetworkInfo's type.
     */
    private int networkType = -1;

    private OnNetworkChangeListener networkListener;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before content is added, so initWindow runs first.
        // Both run before BaseActivity.onCreate.
        initWindow();
        initContentView();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(View view) {
        // Each view passed in is placed inside contentLayout of a freshly inflated activity_base
        // root.
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_base, null, false);
        contentLayout = rootView.findViewById(R.id.contentLayout);
        otherLayout = rootView.findViewById(R.id.otherLayout);
        otherImage = rootView.findViewById(R.id.other_iv);
        otherText = rootView.findViewById(R.id.other_tv);
        reloadText = rootView.findViewById(R.id.reload_tv);
        noNetText = rootView.findViewById(R.id.tv_no_net);

        if (noNetText != null) {
            // The empty listener consumes taps on the banner so they do not reach the views
            // beneath it.
            noNetText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 消费点击，防止穿透到下层视图
                }
            });
        }
        contentLayout.addView(view);
        super.setContentView(rootView);
    }

    private void initContentView() {
        setContentView(LayoutInflater.from(this).inflate(getLayoutId(), null));
    }

    private void initWindow() {
        applyTheme();
        // Removed again in onDestroy.
        ActivityStack.getInstance().push(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setStatusBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟数据统计
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟数据统计
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked first because registration is optional, through registerEventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ActivityStack.getInstance().removeActivity(this);
        // Makes a still-posted delayed loading run return early.
        loadingPending = false;
    }

    /**
     * 注册EventBus
     */
    protected void registerEventBus() {
        // Every subclass inherits the @Subscribe onReceiveNetEvent below, so registration always
        // finds a subscriber method.
        EventBus.getDefault().register(this);
    }

    /**
     * 配置主题
     */
    private void applyTheme() {
        setTheme(R.style.AppTheme);
    }

    /**
     * 设置状态栏颜色
     */
    protected void setStatusBar() {
        setStatusBarColor(ContextCompat.getColor(this, R.color.white),true);
    }

    /**
     * 设置状态栏颜色
     * @param color 状态栏颜色
     */
    protected final void setStatusBarColor(@ColorInt int color, boolean isLightMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.apply(this, color,isLightMode);
        }
    }

    /**
     * 权限申请回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The subclass hook runs only when PermissionUtil.handleDeniedPermissions returns true.
        if (PermissionUtil.handleDeniedPermissions(this, permissions, grantResults)) {
            onPermissionGranted(requestCode);
        }
    }

    /**
     * 申请到权限 子类重写
     * @param requestCode
     */
    protected void onPermissionGranted(int requestCode) {}

    /**
     * Ends the session and returns to the login screen (NoticeDialog's OK).
     */
    public void goLogin() {
        ActivityStack.getInstance().logout(this);
    }


    /**
     * 设置主布局
     */
    protected abstract int getLayoutId();



    public void showLoading() {
        showLoadingWithText("正在加载");
    }

    public void showLoadingWithText(final String text) {
        // Posting on contentLayout runs the work on the UI thread, whatever thread the caller is
        // on.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                //保证任何情况下，都只会有一个加载动画
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                loadingDialog = new LoadingDialog(QLActivity.this);
                loadingDialog.setMessage(text);
            }
        });
    }

    /**
     * 网络请求任务较小时，不显示Loading
     */
    public void showLoadingDelayed() {
        loadingPending = true;
        // For example, if a request finishes in 300 ms, hideLoading clears loadingPending and this
        // run returns without creating a dialog.
        contentLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                //如果标志为false，表示任务在开始前已结束并且hideLoading调用了
                if (!loadingPending) return;
                loadingPending = false;
                // No dialog is created for an activity that is finishing.
                if(isFinishing()) return;
                //保证任何情况下，都只会有一个加载动画
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                loadingDialog = new LoadingDialog(QLActivity.this);
                loadingDialog.setMessage("正在加载");
            }
        }, 600);
    }

    public void hideLoading() {
        // Cleared at once, not in the posted run, so a pending delayed show is cancelled even
        // before that run executes.
        loadingPending = false;
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                // isDestroyed exists only from API 17, hence the version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                        && isDestroyed()) {
                    return;
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        });

    }

    public interface OnRetryListener {
        public abstract void onRetry();
    }

    public void showEmpty() {
        showEmptyView("暂无内容", R.mipmap.ic_nothing, null);
    }

    public void showNoNet(final OnRetryListener listener) {
        showEmptyView("网络开小差了，请重新刷新试试", R.mipmap.ic_nowifi, listener);
    }

    public void showEmptyView(String text, int resId, final OnRetryListener listener) {
        // Shows the panel over the content with the given text and image.
        FontUtils.applyLanting(reloadText);
        otherLayout.setVisibility(View.VISIBLE);
        otherText.setText(text);
        otherImage.setImageResource(resId);
        // The retry button appears only with a listener. Tapping it hides the panel before calling
        // onRetry.
        if (listener != null) {
            reloadText.setVisibility(View.VISIBLE);
            reloadText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideEmptyView();
                    listener.onRetry();
                }
            });
        } else {
            reloadText.setVisibility(View.GONE);
        }
    }

    public void hideEmptyView() {
        otherLayout.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveNetEvent(NetworkInfoHolder networkInfoHolder) {
        handleNetworkChange(networkInfoHolder.getNetworkInfo());
    }

    public void enableNetListening() {
        this.netListening = true;
    }

    public void disableNoNetTip() {
        this.showNoNetTip = false;
    }

    private void handleNetworkChange(NetworkInfo networkInfo) {
        // Events are ignored until enableNetListening is called.
        if (!netListening) return;
        int visible = View.VISIBLE;
        // An available network hides the banner and records its type. A null or unavailable
        // network shows the banner only if showNoNetTip is still true.
        if (networkInfo != null && networkInfo.isAvailable()) {
            Log.d("QLActivity", "网络连接成功");
            visible = View.GONE;
            if(noNetText!=null) {
                noNetText.setVisibility(visible);
            }
            networkType = networkInfo.getType();
        } else {
            Log.d("QLActivity", "网络断开");
            if (showNoNetTip && noNetText != null) {
               noNetText.setVisibility(visible);
            }
        }
        // The listener is called in both cases, and it can receive a null NetworkInfo.
        if (networkListener != null) {
            networkListener.onNetworkChanged(networkInfo);
        }
    }

    public void setNetworkListener(OnNetworkChangeListener onNetworkListener) {
        this.networkListener = onNetworkListener;
    }

    public interface OnNetworkChangeListener {
        void onNetworkChanged(NetworkInfo networkInfo);
    }
}
