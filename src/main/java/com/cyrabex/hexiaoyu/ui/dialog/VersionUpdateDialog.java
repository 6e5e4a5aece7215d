/*
 * Shows the app-update prompt, then downloads and installs the new APK. show() packs the
 * VersionUpdateBean and the canClose flag into the arguments; onViewCreated reads them, and
 * bindVersionInfo fills the title, description and close-icon visibility. Tapping the update
 * button starts downloadApk. The download callbacks turn the button into a percentage readout and
 * send progress through ProgressHandler to the views. When the download finishes the dialog closes
 * and the file goes to ApkInstaller; if it fails the button is restored so the user can retry. The
 * close icon calls the OnUpdateFinishListener before dismissing.
 */
package com.cyrabex.hexiaoyu.ui.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.cyrabex.hexiaoyu.MyApplication;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.model.protocol.bean.config.VersionUpdateBean;
import com.cyrabex.hexiaoyu.net.request.HttpFileRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.util.ApkInstaller;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.UpdateChecker;

public class VersionUpdateDialog extends DialogFragment implements View.OnClickListener{
    TextView titleTv;
    TextView describeTv;
    TextView okTv;

    View closeView;
    ProgressBar progressBar;
    private VersionUpdateBean versionBean;
    private UpdateChecker.OnUpdateFinishListener dismissListener;
    /**
     * Stays true when the arguments lack the key; false hides the close icon, so updating is the
     * only way out.
     */
    private boolean canClose = true;

    /**
     * Created with the no-argument Handler constructor as a field, so it runs on the looper of the
     * thread that builds the dialog. msg.what carries the percentage: 42 sets the button to "42%"
     * and the bar to 42.
     */
    class ProgressHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int progress = msg.what;
            okTv.setText(progress + "%");
            progressBar.setProgress(progress);
        }
    }
    private ProgressHandler progressHandler = new ProgressHandler();

    public static VersionUpdateDialog show(QLActivity activity, VersionUpdateBean versionBean, boolean canClose) {
        VersionUpdateDialog versionUpdateDialog = new VersionUpdateDialog();

        Bundle bundle = new Bundle();
        bundle.putSerializable("versionUpdateBean", versionBean);
        bundle.putBoolean("canClose", canClose);
        versionUpdateDialog.setArguments(bundle);

        // Not cancelable, so back and outside taps are ignored; the dialog closes only through the
        // close icon, which is visible only when canClose is true, or when the download finishes.
        versionUpdateDialog.setCancelable(false);
        // If showing throws IllegalStateException, the exception is swallowed and the instance is
        // returned without having been shown.
        try {
            versionUpdateDialog.show(activity.getSupportFragmentManager(), "");
        } catch (IllegalStateException e) {
        }
        return versionUpdateDialog;
    }

    public void setDimsmissListener(UpdateChecker.OnUpdateFinishListener listener){
        this.dismissListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme_Dialog_FullScreen_Translucent);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleTv = view.findViewById(R.id.title_tv);
        FontUtils.applyLanting(titleTv);

        describeTv = view.findViewById(R.id.describe_tv);

        okTv = view.findViewById(R.id.ok_tv);
        FontUtils.applyLanting(okTv);
        okTv.setOnClickListener(this);

        closeView = view.findViewById(R.id.close_iv);
        closeView.setOnClickListener(this);
        progressBar = view.findViewById(R.id.progressbar_view);

        // Arguments are read after the views are bound because bindVersionInfo needs both.
        if (getArguments() != null) {
            versionBean = (VersionUpdateBean) getArguments().getSerializable("versionUpdateBean");
            canClose = getArguments().getBoolean("canClose", true);
        }
        bindVersionInfo();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_version_update, container, false);
    }

    /**
     * 绑定版本信息
     */
    private void bindVersionInfo() {
        // A missing bean or item leaves the layout's own texts and close-icon visibility in place.
        if (versionBean == null || versionBean.getItem() == null) {
            return;
        }

        VersionUpdateBean.VersionBean item = versionBean.getItem();

        titleTv.setText(item.getTitle());
        describeTv.setText(item.getContent());
        describeTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        if(canClose){
            closeView.setVisibility(View.VISIBLE);
        }else{
            closeView.setVisibility(View.GONE);
        }
    }

    /**
     * 下载APK
     * @param apkUrl
     */
    private void downloadApk(String apkUrl){
        // The target is a fixed name in the app's private files directory, so each download writes
        // to the same path.
        String local = MyApplication.getInstance().context.getFilesDir().toString()+"/new_version.apk";
        HttpFileRequestClient.fileDownload(apkUrl, local, new HttpFileRequestClient.DownloadListener() {
            @Override
            public void onStart() {
                Log.d("VersionUpdateDialog", "onStart: ");
                // Skips the UI change when onViewCreated never bound the views.
                if(closeView==null){
                    return;
                }
                // post runs the block on the UI thread that owns closeView, whichever thread calls
                // the callback.
                closeView.post(new Runnable() {
                    @Override
                    public void run() {
                        closeView.setVisibility(View.GONE);
                        // Removing the listener keeps further taps from starting a second download
                        // while one is running.
                        okTv.setOnClickListener(null);
                        okTv.setText("0%");
                        progressBar.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onProgress(int currentCount) {
                Log.d("VersionUpdateDialog", "onProgress: "+currentCount);
                if(progressBar==null){
                    return;
                }
                // Progress reaches the views through the handler instead of being set directly.
                updateProgress(currentCount);
            }

            @Override
            public void onFinish(String fileUrl) {
                Log.d("VersionUpdateDialog", "onFinish: "+fileUrl);
                FragmentActivity activity = getActivity();
                // Dismisses only while the host activity is alive; dismissAllowingStateLoss avoids
                // the exception a plain dismiss throws after state is saved. Installation runs in
                // every case, using the application context.
                if (activity != null && !activity.isFinishing()) {
                    dismissAllowingStateLoss();
                }
                ApkInstaller.install(MyApplication.getInstance().context, fileUrl);
            }

            @Override
            public void onFail(String reason) {
                Log.d("VersionUpdateDialog", "onFail: ");
                if(closeView==null){
                    return;
                }
                closeView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Restores the pre-download state: the close icon comes back only if
                        // canClose is true, and the button is wired to this dialog again.
                        closeView.setVisibility(canClose ? View.VISIBLE : View.GONE);
                        progressBar.setVisibility(View.GONE);
                        okTv.setOnClickListener(VersionUpdateDialog.this);
                        okTv.setText("立即更新");
                    }
                });
            }
        });
    }

    /**
     * 更新进度
     * @param currentCount
     */
    private void updateProgress(int currentCount) {
        if(okTv==null){
            return;
        }
        // The percentage is sent as the message's what field; handleMessage applies it on the
        // handler's looper.
        progressHandler.sendEmptyMessage(currentCount);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ok_tv) {
            // Taps that ClickThrottle2.isFastClick() reports are dropped.
            if (ClickThrottle2.isFastClick()) {
                return;
            }
            Log.d("VersionUpdateDialog", "更新按钮点击,apkUrl: ");
            if (versionBean == null || versionBean.getItem() == null) {
                return;
            }
            String apkUrl = versionBean.getItem().getApkUrl();
            Log.d("VersionUpdateDialog", "apkUrl: "+apkUrl);
            downloadApk(apkUrl);
        } else if (id == R.id.close_iv) {
            // The listener is called before dismissing, so the caller learns the update was
            // skipped.
            if(dismissListener!=null){
                dismissListener.onFinish();
            }
            dismiss();
        }
    }
}
