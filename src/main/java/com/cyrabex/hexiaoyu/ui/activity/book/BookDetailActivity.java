/*
 * Shows one book's details, keyed by the bookId extra, with a share action and a bottom
 * advertisement for non-members. onCreate requests the details once, while each onResume refreshes
 * the membership status. Both callbacks set the visibility of download_or_open_book_view, so
 * whichever response arrives last decides it, and the detail callback reads vipStatus as the
 * membership callback last left it. A scroll listener switches the title bar between transparent
 * and white, and onClick handles back, advertisement and share taps.
 */
package com.cyrabex.hexiaoyu.ui.activity.book;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.manager.ad.AdConfig;
import com.cyrabex.hexiaoyu.model.data.ShareData;
import com.cyrabex.hexiaoyu.model.protocol.bean.book.BookDetailBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.book.VipBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.book.VipShareBean;
import com.cyrabex.hexiaoyu.model.protocol.param.NoDataParams;
import com.cyrabex.hexiaoyu.model.protocol.param.book.BookDetailParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.activity.web.WebViewBrowserActivity;
import com.cyrabex.hexiaoyu.ui.dialog.ShareDialog;
import com.cyrabex.hexiaoyu.ui.view.book.DownloadOrOpenBookView;
import com.cyrabex.hexiaoyu.ui.view.scrollview.ObservableScrollView;

/**
 * 图书详情 Activity
 */
public class BookDetailActivity extends QLActivity {

    private final String TAG = BookDetailActivity.class.getSimpleName();
    @BindView(R.id.top_title_fl)
    View top_title_fl;
    @BindView(R.id.scroll_view)
    ObservableScrollView scroll_view;
    @BindView(R.id.book_img_iv)
    ImageView book_img_iv;
    @BindView(R.id.book_type_tv)
    TextView book_type_tv;
    @BindView(R.id.book_title_tv)
    TextView book_title_tv;
    @BindView(R.id.book_award_title_ll)
    View book_award_title_ll;
    @BindView(R.id.book_award_des_tv)
    TextView book_award_des_tv;
    @BindView(R.id.book_introduce_des_tv)
    TextView book_introduce_des_tv;
    @BindView(R.id.category_rl)
    View category_rl;
    @BindView(R.id.category_tv)
    TextView category_tv;
    @BindView(R.id.download_or_open_book_view)
    DownloadOrOpenBookView download_or_open_book_view;
    @BindView(R.id.bottom_advertisement_iv)
    ImageView bottom_advertisement_iv;
    @BindView(R.id.tv_finished_reading)
    View tv_finished_reading;

    /**
     * 0 when the launching intent carries no bookId extra.
     */
    private long bookId;
    /**
     * Set by each membership response; it is null until the first one arrives, and the detail
     * callback treats null the same as a non-member.
     */
    private String vipStatus;
    private boolean trialUnlocked;

    /**
     * Puts the id under the "bookId" key that onCreate reads back with getLongExtra.
     */
    public static void start(android.content.Context context, long bookId) {
        Intent starter = new Intent(context, BookDetailActivity.class);
        starter.putExtra("bookId", bookId);
        context.startActivity(starter);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_detail;
    }

    @Override
    protected void setStatusBar() {
        // Below API 23 the status bar is left as it is. From 23 on, content is laid out under a
        // transparent status bar with dark icons.
        if (Build.VERSION.SDK_INT >= 23) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered as a lifecycle observer so the download view receives this activity's
        // lifecycle events.
        getLifecycle().addObserver(download_or_open_book_view);
        bookId = getIntent().getLongExtra("bookId", 0);
        setupScrollListener();
        loadBookDetail();
    }

    private void setupScrollListener() {
        scroll_view.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrolled(int scrollX, int scrollY, int oldX, int oldY) {
                // The title bar turns white once the scroll passes 100 px and goes transparent
                // again at or below it: scrollY 100 stays transparent, 101 turns white.
                if (scrollY > 100) {
                    top_title_fl.setBackgroundColor(Color.WHITE);
                } else {
                    top_title_fl.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Queried on every resume, not only on create, so a change in membership status is picked
        // up whenever the user comes back to this screen.
        loadVipStatus();
        LogHelper.logEvent("bookDetails", "bookDetailsPage_view");
    }

    private void loadVipStatus() {
        HttpRequestClient.sendPostRequest("v1/membership/getMembershipUserInfo",
                new NoDataParams(), VipBean.class, new HttpRequestClient.ResultHandler(this) {
                    @Override
                    public void onSuccess(Object data) {
                        VipBean vipBean = (VipBean) data;
                        handleVipStatus(vipBean);
                    }

                    public void handleVipStatus(VipBean vipBean) {
                        UserManager.getInstance().setVipBean(vipBean);
                        vipStatus = vipBean.getIsVip();
                        download_or_open_book_view.setVipStatus(vipStatus);

                        // Only "Y" counts as a member. Members get the download view and a 50 dp
                        // bottom margin under the introduction; anyone else, including a null
                        // status, gets the ad and an 8 dp margin. The non-member branch leaves the
                        // download view's visibility to the detail callback.
                        if (TextUtils.equals("Y", vipStatus)) {
                            bottom_advertisement_iv.setVisibility(View.GONE);
                            download_or_open_book_view.setVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                                    book_introduce_des_tv.getLayoutParams();
                            layoutParams.bottomMargin = ScreenUtil.getDimenPx(BookDetailActivity.this, R.dimen
                                    .dp_50);//距离父控件底部 50dp
                        } else {
                            bottom_advertisement_iv.setVisibility(View.VISIBLE);
                            ImageLoader2.loadImage(bottom_advertisement_iv, AdConfig.getInstance().getImageUrl());
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                                    book_introduce_des_tv.getLayoutParams();
                            layoutParams.bottomMargin = ScreenUtil.getDimenPx(BookDetailActivity.this, R.dimen
                                    .dp_8);//距离父控件底部 8dp
                        }
                    }
                });
    }

    private void loadBookDetail() {
        Log.d(TAG, "initData: "+bookId);
        HttpRequestClient.sendPostRequest("v1/membership/bookDetail", new BookDetailParams(bookId),
                BookDetailBean.class, new HttpRequestClient.ResultHandler(this) {
                    @Override
                    public void onSuccess(Object data) {
                        BookDetailBean bookDetailBean = (BookDetailBean) data;
                        handleBookDetail(bookDetailBean);
                    }

                    public void handleBookDetail(BookDetailBean bookDetailBean) {
                        // The download view gets the book data before the pay-type rules below
                        // decide whether it shows.
                        download_or_open_book_view.setBookData(DownloadOrOpenBookView.bookDetailActivityName,
                                bookId, bookDetailBean, 0);

                        ImageLoader2.loadImage(book_img_iv, bookDetailBean.getCoverUrl());

                        book_title_tv.setText(bookDetailBean.getBookName());
                        // A null or empty prize name hides both the award title and its text.
                        if (TextUtils.isEmpty(bookDetailBean.getPrizeName())) {
                            book_award_title_ll.setVisibility(View.GONE);
                            book_award_des_tv.setVisibility(View.GONE);
                        } else {
                            book_award_title_ll.setVisibility(View.VISIBLE);
                            book_award_des_tv.setVisibility(View.VISIBLE);
                            book_award_des_tv.setText(bookDetailBean.getPrizeName());
                        }
                        book_introduce_des_tv.setText(bookDetailBean.getBookIntroduction());
                        // Pay type "trail" and a trial status of "Y" both show the try badge and
                        // the download view, with different labels. Every other book gets the VIP
                        // badge.
                        if (TextUtils.equals(bookDetailBean.getPayType(), "trail")) {
                            book_type_tv.setText("限免");
                            book_type_tv.setTextColor(Color.parseColor("#FFFFFF"));
                            book_type_tv.setBackgroundResource(R.mipmap.ic_book_type_try);
                            download_or_open_book_view.setVisibility(View.VISIBLE);
                        } else {
                            if (TextUtils.equals(bookDetailBean.getEllaTrailStatus(), "Y")) {
                                book_type_tv.setText("试读");
                                book_type_tv.setTextColor(Color.parseColor("#FFFFFF"));
                                book_type_tv.setBackgroundResource(R.mipmap.ic_book_type_try);
                                download_or_open_book_view.setVisibility(View.VISIBLE);
                                trialUnlocked = true;
                            } else {
                                book_type_tv.setText("VIP");
                                book_type_tv.setTextColor(Color.parseColor("#994E18"));
                                book_type_tv.setBackgroundResource(R.mipmap.ic_book_type_vip);
                                // A VIP book hides the download view for a non-member, or when the
                                // membership response has not yet arrived; a later membership
                                // response of "Y" shows it again.
                                if (!TextUtils.equals(vipStatus, "Y")) {
                                    download_or_open_book_view.setVisibility(View.GONE);
                                }
                            }
                        }
                        String category = bookDetailBean.getThreeCategory();
                        if (TextUtils.isEmpty(category)) {
                            category_rl.setVisibility(View.GONE);
                        } else {
                            category_rl.setVisibility(View.VISIBLE);
                            // Values longer than five characters get a line break after the third
                            // character. For example, the six-character "ABCDEF" becomes "ABC"
                            // over "DEF", while a five-character value stays on one line.
                            if (category.length() > 5) {
                                StringBuffer stringBuffer = new StringBuffer(category);
                                stringBuffer.insert(3, "\n");
                                category = stringBuffer.toString();
                            }
                            category_tv.setText(category);
                        }
                        // The finished-reading tag follows the book's read flag on every detail
                        // response.
                        tv_finished_reading.setVisibility(bookDetailBean.getHasRead() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    private void shareBook() {
        LogHelper.logEvent("bookDetails", "click_share");
        // Share info is fetched on each tap, and the dialog is built only once it arrives; the
        // failure path opens no dialog.
        HttpRequestClient.sendPostRequest("v1/membership/getMembershipShareInfo", new NoDataParams(),
                VipShareBean.class, new HttpRequestClient.ResultHandler(this) {
                    @Override
                    public void onSuccess(Object data) {
                        VipShareBean vipShareBean = (VipShareBean) data;
                        handleShareInfo(vipShareBean);
                    }

                    public void handleShareInfo(VipShareBean vipShareBean) {
                        ShareDialog shareDialog = ShareDialog.newInstance(buildShareData(vipShareBean));
                        shareDialog.show(getSupportFragmentManager(), "");
                        // These callbacks only log which share target was tapped.
                        shareDialog.setOnClickListener(new ShareDialog.ShareListener() {
                            @Override
                            public void onWxFriendClick() {
                                LogHelper.logEvent("bookDetails", "click_share", "click_share_friend");
                            }

                            @Override
                            public void onWxFriendCircleClick() {
                                LogHelper.logEvent("bookDetails", "click_share", "click_share_friendCircle");
                            }
                        });
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                    }
                });
    }

    /**
     * Copies the title, subtitle and image URL into a webpage share; a null or empty jump URL
     * falls back to a fixed default page address.
     */
    private ShareData buildShareData(VipShareBean vipShareBean) {
        ShareData shareData = new ShareData();
        shareData.setTitle(vipShareBean.getTitle());
        shareData.setDescription(vipShareBean.getSubTitle());
        if (TextUtils.isEmpty(vipShareBean.getJumpUrl())) {
            shareData.setWebpageUrl("https://share.example/");
        } else {
            shareData.setWebpageUrl(vipShareBean.getJumpUrl());
        }
        shareData.setContentType("webpage");
        shareData.setThumbData(vipShareBean.getImageUrl());
        return shareData;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            // Opens AdConfig's jump URL in the in-app browser and then logs the tap.
            case R.id.bottom_advertisement_iv:
                WebViewBrowserActivity.start(this, AdConfig.getInstance().getJumpUrl());
                LogHelper.logEvent("bookDetails", "click_VIPbook_open");
                break;
            case R.id.iv_share:
                shareBook();
                break;
            default:
                break;
        }
    }
}
