/*
 * Shows one book button that downloads, unpacks and opens a picture book through the EllaManager
 * SDK, with the icon and a progress ring reflecting the download state. setBookData must run
 * first: it fills the book fields and the initial state, and until then bookCode is null so taps
 * are ignored. A tap on a downloaded book goes onClick → openBook → startBook. Otherwise it goes
 * onClick → requestSignAndDownload → orderOrDownload → downloadBook → decompressAndOpenBook →
 * openBook → startBook. The SDK and network callbacks share downloadState (which drives both
 * refreshIcon and onClick) and signList, the three server signatures indexed 0 for order, 1 for
 * download and 2 for open.
 */
package com.cyrabex.hexiaoyu.ui.view.book;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.ellabook.saassdk.IDecompressionListener;
import com.ellabook.saassdk.IDownloadListener;
import com.ellabook.saassdk.IRequestListener;
import com.google.gson.reflect.TypeToken;
import com.cyrabex.ella.EllaManager;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.utils.StorageUtils;
import com.cyrabex.hexiaoyu.util.ToastUtils;
import com.cyrabex.hexiaoyu.manager.ActivityStack;
import com.cyrabex.hexiaoyu.manager.ad.AdConfig;
import com.cyrabex.hexiaoyu.model.protocol.bean.book.BookDetailBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.book.BookSignBean;
import com.cyrabex.hexiaoyu.model.protocol.param.book.GetBookSignParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.fragment.book.BookOpenCallback;
import com.cyrabex.hexiaoyu.ui.view.progress.CircularProgressView;

import java.io.File;
import java.util.List;

/**
 * 下载或者打开绘本的View
 *
 */

public class DownloadOrOpenBookView extends FrameLayout implements View.OnClickListener, LifecycleObserver {
    /**
     * Not final; trackDownloadClick and trackReadClick compare the source string against the
     * planet name to choose the analytics event names.
     */
    public static String bookDetailActivityName = "BookDetailActivity";
    public static String bookDetailPlanetActivityName = "BookDetailPlanetActivity";
    /**
     * Every constructor casts the given Context to this type, so the view can only be created from
     * a QLActivity context; any other context throws ClassCastException.
     */
    private QLActivity activity;
    ImageView iconView;
    View progressLayout;
    CircularProgressView progressView;
    /**
     * 绘本下载状态，1：下载完成；2：下载中；not 1or2: 未下载
     */
    private int downloadState;
    private BookDetailBean bookDetail;
    private String bookName;
    private String bookCode;
    private long startTime;
    /**
     * Whether the book is already ordered; seeded from AdConfig in setBookData and set to true
     * after a successful requestOrder, letting orderOrDownload skip ordering.
     */
    private boolean ordered;
    /**
     * Filled by the download sign request and emptied by startBook, so after a book opens the next
     * open fetches signatures again.
     */
    private List<BookSignBean> signList;
    private String vipStatus;
    private long bookId;
    private String source;

    public DownloadOrOpenBookView(Context context) {
        super(context);
        activity = (QLActivity) context;
        initViews();
    }

    public DownloadOrOpenBookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (QLActivity) context;
        initViews();
    }

    public DownloadOrOpenBookView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activity = (QLActivity) context;
        initViews();
    }

    private void initViews() {
        // Inflating with this as root attaches the layout to this FrameLayout, so the returned
        // view is the frame itself and findViewById searches the inflated children.
        View rootView = LayoutInflater.from(activity).inflate(R.layout.view_open_book, this);
        progressLayout = rootView.findViewById(R.id.download_progress_rl);
        iconView = rootView.findViewById(R.id.ic_book_download);
        progressView = rootView.findViewById(R.id.download_progress_view);
        // 绑定点击事件
        bindClickListener();
    }

    // 点击事件
    private void bindClickListener() {
        progressLayout.setOnClickListener(this);
    }

    /**
     * 初始化绘本数据,设置按钮状态
     */
    public void setBookData(String source, long bookId, BookDetailBean bookDetail, long startTime) {
        // bookDetail must not be null, because its getters are called right away.
        this.source = source;
        this.bookId = bookId;
        this.startTime = startTime;
        this.bookDetail = bookDetail;
        bookName = this.bookDetail.getBookName();
        bookCode = bookDetail.getBookCode();
        ordered = AdConfig.getInstance().isOrdered(bookCode);
        // The state is only raised to 1 here, never lowered, so a view that already holds 2 or 3
        // keeps that value when the SDK does not report the book as downloaded.
        if (EllaManager.getInstance().isBookDownloaded(bookCode)) {
            downloadState = 1;
        }
        refreshIcon();
    }

    /**
     * 设置整个View的大小
     */
    public void setViewSize(int iconWidth) {
        // Returns quietly if inflation has not set the icon; progressView is assumed to exist
        // whenever iconView does.
        if (iconView == null)
            return;
        // 设置下载图标大小
        iconView.getLayoutParams().width = iconWidth;
        iconView.getLayoutParams().height = iconWidth;
        // 设置下载进度图标大小
        progressView.getLayoutParams().width = iconWidth + ScreenUtil.getDimenPx(activity, R.dimen.dp_1);
        progressView.getLayoutParams().height = iconWidth + ScreenUtil.getDimenPx(activity, R.dimen.dp_1);
    }

    public void setVipStatus(String vipStatus) {
        this.vipStatus = vipStatus;
    }

    // 根据下载状态变更图标显示
    private void refreshIcon() {
        if (iconView == null)
            return;
        // Any value other than 1 or 2, including the 3 set on download or unzip failure and the
        // initial 0, falls to the not-downloaded icon.
        if (1 == downloadState) {
            iconView.setImageResource(R.mipmap.ic_book_start);
            progressView.setVisibility(View.GONE);
        } else if (2 == downloadState) {
            iconView.setImageResource(R.mipmap.ic_book_downloading);
            progressView.setVisibility(View.VISIBLE);
        } else {
            iconView.setImageResource(R.mipmap.ic_book_no_download);
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * 主要是使用EllaManager获取绘本三个命令的签名。
     *
     * @param bookCode: 绘本唯一标识，由客户提供给Ella
     */
    private void requestSignAndDownload(String bookCode) {
        // This dialog is hidden on request failure, on a bad signature list, on an order error, or from the download
        // listener's onStart or onError.
        activity.showLoading();  // 显示加载中弹窗
        // bookCodes: 该字段传绘本唯一标识，由客户提供给Ella
        HttpRequestClient.sendPostRequest("v1/membership/signList",
                new GetBookSignParams(bookCode, EllaManager.getInstance().getDeviceId()),  // deviceId: 设备唯一标识，由客户提供给Ella
                new TypeToken<List<BookSignBean>>() {
                }.getType(), new HttpRequestClient.ResultHandler(activity) {
                    @Override
                    public void onSuccess(Object resultBody) {
                        // The handler receives an untyped body, so it is cast to the list type
                        // given by the TypeToken above.
                        handleSignList((List<BookSignBean>) resultBody);
                    }

                    // 获取到签名后，调用 orderOrDownload() 方法
                    public void handleSignList(List<BookSignBean> signList) {
                        DownloadOrOpenBookView.this.signList = signList;
                        // At least three signatures are needed, since order, download and open
                        // read indexes 0, 1 and 2; a shorter or null list stops here before any
                        // index is used.
                        if (DownloadOrOpenBookView.this.signList == null || DownloadOrOpenBookView.this.signList.size() < 3) {
                            activity.hideLoading();
                            ToastUtils.show("获取签名信息不正确");
                            return;
                        }
                        LogHelper.logInfo("ellaDetailInfo", source, "requestSignAndDownload onSuccess", "",
                                "mBookName:" + bookName, "bookCode:" + DownloadOrOpenBookView.this.bookCode);
                        // The method parameter bookCode is passed on, not the field, although
                        // onClick supplies the field value anyway.
                        orderOrDownload(bookCode);  // 调用下载绘本的方法
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                        activity.hideLoading();
                        // The logging is wrapped so an exception from it, for example if t carries
                        // no message, cannot escape the failure callback.
                        try {
                            LogHelper.logError("ellaDetailError", source, "requestSignAndDownload", t.getMessage(), "",
                                    "bookCode:" + bookCode + " mBookName:" + bookName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // 订阅或下载
    private void orderOrDownload(String bookCode) {
        // An ordered book skips the SDK order call and goes straight to download with signature
        // index 1.
        if (ordered) {
            // 如果已订阅，直接请求签名下载
            downloadBook(bookCode);
        } else {
            // 否则请求签名订阅，下载
            String sign = signList.get(0).getSignature();
            Log.d("DownloadOrOpenBookView", "requestOrder");
            EllaManager.getInstance().requestOrder(activity, bookCode, sign, new IRequestListener() {
                @Override
                public void onSuccess(String bookCode) {
                    Log.d("DownloadOrOpenBookView", "requestOrder success, bookCode=" + bookCode);
                    ordered = true;
                    // The order is saved under the bookCode the SDK returns, so later setBookData
                    // calls for that code read it back as ordered.
                    AdConfig.getInstance().saveOrdered(bookCode);
                    downloadBook(bookCode);
                }

                @Override
                public void onError(String bookCode, String errCode, String error) {
                    Log.d("DownloadOrOpenBookView", "requestOrder failed, bookCode=" + bookCode + ", errorCode=" + errCode + ", msg=" + error);
                    activity.hideLoading();
                    ToastUtils.show(error);
                    LogHelper.logError("ellaDetailError", source, "requestOrder",
                            "errorCode:" + errCode + " msg:" + error,
                            "sign:" + sign,
                            "bookCode:" + bookCode + " mBookName:" + bookName);
                }
            });
        }
    }

    private void downloadBook(String bookCode) {
        // 获取第2个元素的签名，该元素用于下载
        // signList 保存绘本的签名信息，三个元素分别用于订阅、下载、打开
        String sign = signList.get(1).getSignature();
        Log.d("DownloadOrOpenBookView", "downloadBook");
        //EllaManager的downloadBook下载接口，bookCode 为绘本唯一标识，signature为签名
        EllaManager.getInstance().downloadBook(activity, bookCode, sign, new IDownloadListener() {
            @Override
            public void onStart(String bookCode) {
                activity.hideLoading();
                Log.d("DownloadOrOpenBookView", "onStart: " + bookCode);
                // State 2 makes onClick ignore further taps until the download finishes or fails.
                downloadState = 2;
                refreshIcon();
                LogHelper.logInfo("ellaDetailInfo", source, "downloadBook", "onStart",
                        bookName, "bookCode:" + bookCode);
            }

            @Override
            public void onFinish(String bookCode) {
                Log.d("DownloadOrOpenBookView", "onFinish: " + bookCode);
                // The state is set to 1 before decompressing, so the icon already shows start. If
                // decompression fails, the state is reset so the next tap downloads again.
                downloadState = 1;
                refreshIcon();
                decompressAndOpenBook(bookCode);
            }

            @Override
            public void onProgress(String bookCode, float progress) {
                if (progressView != null) {
                    // The float progress is truncated, so 99.9 shows as 99.
                    progressView.setProgress((int) progress);
                }
            }

            @Override
            public void onError(String bookCode, int errorCode, String msg) {
                Log.d("DownloadOrOpenBookView", "onError: " + msg);
                try {
                    // State 3 is neither 1 nor 2, so the next tap starts a fresh sign request and
                    // download.
                    downloadState = 3;
                    // The loading dialog, toast and icon are only updated while the activity is in
                    // the foreground, but the state and error log are recorded either way.
                    if (!ActivityStack.isBackground(activity)) {
                        activity.hideLoading();
                        ToastUtils.show(msg);
                        refreshIcon();
                    }
                    LogHelper.logError("ellaDetailError", source, "downloadBook",
                            "errorCode:" + errorCode + " msg:" + msg,
                            "sign:" + sign,
                            "bookCode:" + bookCode + " mBookName:" + bookName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 解压后直接打开绘本
     *
     * @param bookCode
     */
    private void decompressAndOpenBook(String bookCode) {
        LogHelper.logInfo("ellaDetailInfo", source, "decompressionAndOpenBook", bookCode, bookName, "bookCode:" + bookCode);
        Log.d("DownloadOrOpenBookView", "decompressionAndOpenBook：" + bookCode);
        activity.showLoadingWithText("解压中");
        File dirFolder = new File(activity.getFilesDir(), "ellabook");
        // The archive is looked for under the app's files directory, for example bookCode B1 gives
        // files/ellabook/B1.zip.
        File filePath = new File(dirFolder, bookCode + ".zip");
        Log.d("DownloadOrOpenBookView", "decompressionAndOpenBook filePath=" + filePath.getPath());
        EllaManager.getInstance().decompression(activity, filePath.getPath(), bookCode, new IDecompressionListener() {
            @Override
            public void onSuccess(String s, String dstFile, File unzipOutput) {
                activity.hideLoading();
                if (progressLayout != null) {
                    // 通过 post 在视图的消息队列中打开绘本
                    progressLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            openBook();
                        }
                    });
                }
            }

            @Override
            public void onFail(String s, String srcFile, int i) {
                activity.hideLoading();
                // Resetting to 3 sends the next tap back through download, since a failed unzip
                // leaves nothing openable.
                downloadState = 3;
                refreshIcon();
                LogHelper.logError("ellaDetailError", source, "decompressionAndOpenBook", bookName, "srcFile:" + srcFile, "解压错误:" + i);
                ToastUtils.show("解压错误:" + i);
            }
        });
    }

    // 获取打开绘本的签名并开启绘本
    private void openBook() {
        // 如果已经请求过的签名，保存了，不需要再去网络请求
        if (signList != null && signList.size() >= 3) {
            // Signatures cached by the download flow are reused, so opening right after a download
            // needs no second network round trip.
            startBook(signList.get(2).getSignature());  // 获取第3个元素的签名
        } else {
            Log.d("DownloadOrOpenBookView", "requestSignAndOpenBook");
            // bookCodes: 该字段传绘本唯一标识，由客户提供给Ella
            HttpRequestClient.sendPostRequest("v1/membership/signList",
                    new GetBookSignParams(bookCode, EllaManager.getInstance().getDeviceId()),  // deviceId: 设备唯一标识，由客户提供给Ella
                    new TypeToken<List<BookSignBean>>() {
                    }.getType(), new HttpRequestClient.ResultHandler(activity) {
                        @Override
                        public void onSuccess(Object resultBody) {
                            handleSignList((List<BookSignBean>) resultBody);
                        }

                        // The fetched list is held only locally and not stored in the signList
                        // field, so each open taken through this path requests signatures again.
                        public void handleSignList(List<BookSignBean> signList) {
                            // No loading dialog is shown in this path, so failure only shows a
                            // toast and nothing needs hiding.
                            if (signList == null || signList.size() < 3) {
                                ToastUtils.show("获取签名信息不正确");
                                return;
                            }
                            // 开始打开绘本
                            startBook(signList.get(2).getSignature());
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            super.onFailure(t);
                            try {
                                LogHelper.logError("ellaDetailError", source, "openBook-signList", t.getMessage(), "",
                                        "bookCode:" + bookCode + " mBookName:" + bookName);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    // 开始打开绘本
    private void startBook(String sign) {
        String signature = sign;
        Log.d("DownloadOrOpenBookView", "startBook");
        LogHelper.logInfo("ellaDetailInfo", source, "startBook", "sign = " + signature, bookName, "bookCode:" + bookCode);
        // 初始化绘本回调
        BookOpenCallback callback = BookOpenCallback.newInstance(source, bookId, bookDetail, vipStatus, startTime);

        // 调用sdk进行开启绘本
        EllaManager.getInstance().startBook(activity, bookCode, sign, callback);
        //释放内存
        if (null != signList) {
            // Emptying the list makes the size check in openBook fail next time, which forces a
            // fresh sign request on every later open.
            signList.clear();
        }
    }

    /**
     * Runs only when this view has been added as an observer of a Lifecycle and that Lifecycle
     * reaches ON_DESTROY.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        Log.d("DownloadOrOpenBookView", "onDestroy");
        // 释放绘本资源
        try {
            // The release call is wrapped so a failure in the SDK cannot crash teardown.
            EllaManager.getInstance().release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 绑定点击事件
    @Override
    public void onClick(View v) {
        // Only the progress layout is given this listener, so this check matches only that view.
        if (v.getId() == R.id.download_progress_rl) {
            Log.d("DownloadOrOpenBookView", "onClick: progress_view");
            // 如果没有绘本的Code，不做处理
            if (TextUtils.isEmpty(bookCode)) {
                Log.d("DownloadOrOpenBookView", "onClick: mBookCode is null");
                return;
            }
            // 如果正在下載就不点击事件
            if (2 == downloadState) {
                Log.d("DownloadOrOpenBookView", "onClick: book is downloading");
                return;
            }
            // 如果空间不足，不允许去下载
            if (1 != downloadState && !StorageUtils.hasEnoughSpace(200L)) {
                ToastUtils.show("空间不足，请先清理空间再尝试");
                return;
            }
            String deviceId;
            // State 1 means read; 0 or 3 means download, since 2 returned above.
            if (1 == downloadState) {
                // 读
                trackReadClick();
                // 如果已下载完成，直接打开绘本
                openBook();
            } else {
                deviceId = EllaManager.getInstance().getDeviceId();
                // 下载
                trackDownloadClick(deviceId);
                // 判断该绘本是否下载
                if (!EllaManager.getInstance().hasDownloadTask(null, bookCode)) {
                    Log.d("DownloadOrOpenBookView", "onClick: new download");
                    LogHelper.logClick("bookDetails", "click_VIPbook_charging_download", "ellaDetailInfo",
                            "bookName:" + bookName, deviceId, bookCode);
                }
                requestSignAndDownload(bookCode);   // 将获取签名和下载绘本
            }
        }
    }

    private void trackDownloadClick(String deviceId) {
        // TextUtils.equals tolerates a null source, which then takes the else branch and logs
        // under bookDetails.
        if (TextUtils.equals(source, bookDetailPlanetActivityName)) {
            LogHelper.logClick("HBookDetails", "click_download",
                    bookDetail.isAuth() + "",
                    bookId + "",
                    "bookName:" + bookName + "deviceId:" + deviceId,
                    bookCode);
        } else {
            LogHelper.logClick("bookDetails", "click_VIPbook_download", "ellaDetailInfo",
                    "bookName:" + bookName, deviceId, bookCode);
        }
    }

    // 跟踪点击读
    private void trackReadClick() {
        if (TextUtils.equals(source, bookDetailPlanetActivityName)) {
            // bookDetail is dereferenced here, so this path also relies on setBookData having run
            // with non-null data.
            LogHelper.logEvent("HBookDetails", "click_read", bookDetail.isAuth() + "", bookId + "");
        } else {
            LogHelper.logEvent("bookDetails", "click_VIPbook_read", bookDetail.isAuth() + "", bookId + "");
        }
    }

}
