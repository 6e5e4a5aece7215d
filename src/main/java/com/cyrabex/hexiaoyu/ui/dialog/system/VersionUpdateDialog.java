/*
 * Offers an app update described by a VersionUpdateBean and, on confirmation, downloads the APK,
 * shows its progress and hands the file to the installer. showVersionUpdate passes the bean and a
 * canClose flag through the arguments, and bindData fills in the title and notes and shows or
 * hides the close button. The update button runs downloadApk. Its listener hides the close button
 * during the download and forwards rising progress through ProgressHandler. On finish it dismisses
 * the dialog and installs the file; on failure it restores the buttons so the user can retry or
 * close.
 */
package com.cyrabex.hexiaoyu.ui.dialog.system;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.cyrabex.hexiaoyu.MyApplication;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.util.ApkInstaller;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.utils.StorageUtils;
import com.cyrabex.hexiaoyu.util.ToastUtils;
import com.cyrabex.hexiaoyu.utils.DialogUtils.DismissCallback;
import com.cyrabex.hexiaoyu.model.protocol.bean.config.VersionUpdateBean;
import com.cyrabex.hexiaoyu.net.request.HttpFileRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;

import java.io.File;

/**
 * desc: 检查到更新时弹落的弹窗
 */
public class VersionUpdateDialog extends DialogFragment implements View.OnClickListener {

    TextView titleTv;
    TextView describeTv;
    TextView okTv;
    View closeIv;
    ProgressBar progressBar;

    private VersionUpdateBean versionBean;

    private DismissCallback dismissListener;

    private boolean canClose = true; // 是否显示关闭按钮
    private boolean downloading = false; // 是否正在下载apk
    private int lastProgress = 0; // 上一次的更新进度

    /**
     * canClose only controls the close button, since back and outside taps are disabled. An
     * IllegalStateException from show is ignored and the dialog is returned anyway.
     */
    public static VersionUpdateDialog showVersionUpdate(QLActivity activity, VersionUpdateBean versionBean, boolean canClose) {
        VersionUpdateDialog dialog = new VersionUpdateDialog();
        Bundle args = new Bundle();
        args.putSerializable("versionUpdateBean", versionBean);
        args.putBoolean("canClose",canClose);
        dialog.setArguments(args);
        dialog.setCancelable(false);
        try{
            dialog.show(activity.getSupportFragmentManager(), "");
        }catch (IllegalStateException e) {

        }
        return dialog;
    }

    /**
     * The callback runs only when the close button is tapped, just before dismissal; a finished
     * download does not call it.
     */
    public void setDimsmissListener(DismissCallback dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_Dialog_FullScreen_Translucent);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTv = view.findViewById(R.id.title_tv);
        FontUtils.setFont(titleTv);
        describeTv = view.findViewById(R.id.describe_tv);
        okTv = view.findViewById(R.id.ok_tv);
        FontUtils.setFont(okTv);
        okTv.setOnClickListener(this);
        closeIv = view.findViewById(R.id.close_iv);
        closeIv.setOnClickListener(this);
        progressBar = view.findViewById(R.id.progressbar_view);

        // Without arguments versionBean stays null, and bindData leaves every view as the layout
        // defines it.
        if (getArguments() != null) {
            versionBean = (VersionUpdateBean) getArguments().getSerializable("versionUpdateBean");
            canClose = getArguments().getBoolean("canClose", true);
        }
        bindData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_version_update, container, false);
    }

    private void bindData() {
        // With no bean or item nothing is bound, and a later OK tap returns early for the same
        // reason.
        if (versionBean != null && versionBean.getItem() != null) {
            VersionUpdateBean.VersionBean version = versionBean.getItem();
            titleTv.setText(version.getTitle());
            describeTv.setText(version.getContent());
            describeTv.setMovementMethod(ScrollingMovementMethod.getInstance());
            if (canClose) {
                closeIv.setVisibility(View.VISIBLE);
            } else {
                closeIv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 下载apk
     */
    private void downloadApk(String apkUrl) {
        // 检测存储权限
        if (!HttpFileRequestClient.checkPermission()) {
            // Without storage permission the method returns here without showing anything itself.
            return;
        }
        // 检测空间是否足够
        if (!StorageUtils.hasEnoughSpace(120L)) {
            ToastUtils.showToast("存储空间不足");
            return;
        }
        // Blocks a second download while one is running; the flag is cleared only in onFinish or
        // onFail.
        if (downloading) {
            Log.d("VersionUpdateDialog","downloading  return");
            return;
        }
        downloading = true;
        // Resetting lets a retry show progress from the start. Without it, a failure at 40% would
        // hide the retry's 1% through 40% updates, since onProgress forwards only increases.
        lastProgress = 0;
        String filePath;
        // The internal files directory is used when external storage is unmounted and removable,
        // or when the app's external "apk" folder is missing. Otherwise the file goes in that
        // folder; either way it is named new_version.apk.
        if (!"mounted".equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()) {
            filePath = MyApplication.getInstance().context.getFilesDir().getAbsolutePath() + "/new_version.apk";
        } else {
            File f = MyApplication.getInstance().context.getExternalFilesDir("apk");
            if (f != null && f.exists()) {
                filePath = f.getAbsolutePath() + "/new_version.apk";
            } else {
                filePath = MyApplication.getInstance().context.getFilesDir().getAbsolutePath() + "/new_version.apk";
            }
        }
        try {
            File file = new File(filePath);
            // Any earlier file at this path is removed before the new download; a failed delete is
            // printed and ignored.
            if (file.exists()) {
                Log.d("VersionUpdateDialog", "downLoadApk: delete file");
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("VersionUpdateDialog", "downLoadApk:" + apkUrl);

        HttpFileRequestClient.fileDownload(apkUrl, filePath,  new HttpFileRequestClient.DownloadListener() {
            @Override
            public void onStart() {
                Log.d("VersionUpdateDialog", "onStart: ");
                // UI changes go through View.post so they run on the main thread; if the view is
                // already gone, the update is skipped.
                if (closeIv == null) {
                    return;
                }
                closeIv.post(new Runnable() {
                    @Override public void run() {
                        closeIv.setVisibility(View.GONE);
                        // Removing the OK listener stops taps from starting another download while
                        // the percentage is shown.
                        okTv.setOnClickListener(null);
                        okTv.setText("0%");
                        progressBar.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onProgress(int progress) {
                if(progressBar == null){
                    return;
                }
                // Only increases are forwarded, so reports of 5, 5, 7 update the view twice, at 5
                // and at 7.
                if (progress > lastProgress) {
                    Log.d("VersionUpdateDialog", "onProgress: "  + progress);
                    lastProgress = progress;
                    updateProgress(progress);
                }
            }

            @Override
            public void onFinish(String filePath) {
                Log.d("VersionUpdateDialog", "onFinish: "  + filePath);
                downloading = false;
                LogHelper.logInfo("downloadInfo", "VersionUpdateDialog","","","下载apk成功","");
                // Runs on progressHandler's thread. Dismissal is skipped if the activity is gone
                // or finishing, but installation still starts with the application context.
                progressHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        FragmentActivity activity = getActivity();
                        if (activity != null && !activity.isFinishing()) {
                            dismissAllowingStateLoss();
                        }

                        ApkInstaller.install(MyApplication.getInstance().context, filePath);
                    }
                });
            }

            @Override
            public void onFail(String errorMsg) {
                Log.d("VersionUpdateDialog", "onFail: "  + errorMsg);
                downloading = false;
                if (closeIv == null) {
                    return;
                }
                closeIv.post(new Runnable() {
                    @Override public void run() {
                        LogHelper.logError("downloadError","VersionUpdateDialog","","","下载apk失败",errorMsg);
                        // A message containing "No space left" gets the storage toast; any other
                        // message, or an empty one, gets the network toast.
                        if (!TextUtils.isEmpty(errorMsg) && errorMsg.contains("No space left")) {
                            ToastUtils.showToast("存储空间不足");
                        } else {
                            ToastUtils.showToast("网络异常，请稍后重试");
                        }
                        // Showing close and re-attaching the OK listener with its label lets the
                        // user retry or leave after a failure.
                        closeIv.setVisibility(View.VISIBLE);
                        okTv.setOnClickListener(VersionUpdateDialog.this);
                        okTv.setText("立即更新");
                    }
                });
            }
        });

    }

    private void updateProgress(int progress) {
        if (okTv == null) {
            return;
        }
        // The percentage travels in the message's what field, so no object is attached.
        progressHandler.sendEmptyMessage(progress);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_iv:
                // The listener is notified before dismissing; if dismiss throws, the error is
                // printed and ignored.
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                try {
                    dismiss();
                }catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ok_tv:
                if(ClickThrottle2.isFastClick()){
                    return;
                }
                Log.d("VersionUpdateDialog","更新按钮点击,apkUrl: ");
                if (versionBean == null || versionBean.getItem() == null) {
                    return;
                }
                String apkUrl = versionBean.getItem().getApkUrl();
                Log.d("VersionUpdateDialog", "apkUrl: " +  apkUrl);
                downloadApk(apkUrl);
                break;
            default:
                break;
        }
    }

    /**
     * The handler is created with the fragment, so it is bound to the looper of the thread that
     * constructs the dialog and delivers progress there.
     */
    ProgressHandler progressHandler = new ProgressHandler();

    class ProgressHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what carries the percentage from updateProgress, which sets both the label and the
            // bar.
            int progress = msg.what;
            okTv.setText(progress + "%");
            progressBar.setProgress(progress);
        }
    }

}
