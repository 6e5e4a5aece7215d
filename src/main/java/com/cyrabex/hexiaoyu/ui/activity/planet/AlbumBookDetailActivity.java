/*
 * Shows the detail screen for one book. The screen is opened through start() with album, book list
 * and book ids, which onCreate reads from the intent. Each onResume posts those ids to the book
 * detail endpoint, and showBookDetail renders the response. Once layout is done, it checks whether
 * the content overflows the scroll view, which sets the fade mark and the content gravity. A
 * stored ReadBookFinishEvent makes the next onResume show a finish dialog, and onPause clears it.
 * Clicking the book area starts a game with the listItemId taken from the last response.
 */
package com.cyrabex.hexiaoyu.ui.activity.planet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.event.book.ReadBookFinishEvent;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.util.StatusBarUtil;
import com.cyrabex.hexiaoyu.manager.game.GameManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.book.BookDetailBean;
import com.cyrabex.hexiaoyu.model.protocol.param.book.BookDetailParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.dialog.planet.PlanetReadOneBookFinishDialog;
import com.cyrabex.hexiaoyu.ui.view.scrollview.ObservableScrollView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlbumBookDetailActivity extends QLActivity {
    private static final String TAG = "PlanetBookDetail";

    @BindView(R.id.bg_iv)
    ImageView bg_iv;

    @BindView(R.id.book_img_iv)
    ImageView book_img_iv;

    @BindView(R.id.book_lock_iv)
    ImageView book_lock_iv;

    @BindView(R.id.top_title_tv)
    TextView top_title_tv;

    @BindView(R.id.book_title_tv)
    TextView book_title_tv;

    @BindView(R.id.book_award_des_tv)
    TextView book_award_des_tv;

    @BindView(R.id.book_introduce_des_tv)
    TextView book_introduce_des_tv;

    @BindView(R.id.tv_finished_reading)
    TextView tv_finished_reading;

    @BindView(R.id.ic_book_start)
    ImageView ic_book_start;

    @BindView(R.id.content_text_ll)
    View content_text_ll;

    @BindView(R.id.mark_view)
    View mark_view;

    @BindView(R.id.scroll_view)
    ObservableScrollView scroll_view;

    /**
     * These ids come from the intent, default to 0 when an extra is absent, and are sent unchanged
     * with every detail request.
     */
    private long albumId;
    private long bookListId;
    private long bookId;

    /**
     * Taken from the last successful detail response and stays 0 until one arrives; onClick passes
     * it as both ids to the game.
     */
    private long listItemId;

    /**
     * Set by the event subscriber and nulled in onPause; a non-null value is what makes
     * showFinishDialog open the dialog on resume.
     */
    private ReadBookFinishEvent readBookEvent;

    public static void start(Context context, long albumId, long bookListId, long bookId) {
        Intent intent = new Intent(context, AlbumBookDetailActivity.class);
        intent.putExtra("albumId", albumId);
        intent.putExtra("bookListId", bookListId);
        intent.putExtra("bookId", bookId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        Log.d(TAG, "getLayoutId: ");
        return R.layout.activity_album_book_detail;
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setLightMode(getWindow());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as 0 rather than failing.
        albumId = getIntent().getLongExtra("albumId", 0);
        bookListId = getIntent().getLongExtra("bookListId", 0);
        bookId = getIntent().getLongExtra("bookId", 0);

        FontUtils.setBold(top_title_tv);
        FontUtils.setBold(book_title_tv);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The detail is fetched again on every resume, not only after creation, and the finish
        // dialog is checked right after.
        loadBookDetail();
        showFinishDialog();

        LogHelper.logEvent("HSelfBookDetails", "SelfBookDetails");
    }

    @Override
    protected void onPause() {
        super.onPause();
        readBookEvent = null;
    }

    private void loadBookDetail() {
        Log.d(TAG, "initData: " + bookId);
        // Only success is overridden here; failures go to the ResultHandler's own handling.
        HttpRequestClient.sendPostRequest("v1/membership/bookDetail",
                new BookDetailParams(albumId, bookListId, bookId),
                BookDetailBean.class, new HttpRequestClient.ResultHandler(this) {
                    @Override
                    public void onSuccess(Object result) {
                        showBookDetail((BookDetailBean) result);
                    }
                });
    }

    private void showBookDetail(BookDetailBean bookDetailBean) {
        listItemId = bookDetailBean.getListItemId();

        top_title_tv.setText(bookDetailBean.getBookListName());
        ImageLoader2.loadImage(book_img_iv, bookDetailBean.getCoverUrl());
        book_title_tv.setText(bookDetailBean.getBookName());
        book_introduce_des_tv.setText(bookDetailBean.getBookIntroduction());
        // The award line is only ever made visible here, never hidden, and only when a prize name
        // is present.
        if (!TextUtils.isEmpty(bookDetailBean.getPrizeName())) {
            book_award_des_tv.setVisibility(View.VISIBLE);
            book_award_des_tv.setText("所获荣誉: " + bookDetailBean.getPrizeName());
        }

        // The book counts as playable when authorized or when the pay type is exactly "trail";
        // otherwise the lock icon and the hidden start icon keep their layout state.
        if (bookDetailBean.isAuth() || TextUtils.equals(bookDetailBean.getPayType(), "trail")) {
            book_lock_iv.setVisibility(View.GONE);
            ic_book_start.setVisibility(View.VISIBLE);
            tv_finished_reading.setVisibility(bookDetailBean.getHasRead() ? View.VISIBLE : View.GONE);
        }

        // This is posted so it runs after layout, because before that the view and child heights
        // read as 0.
        scroll_view.post(new Runnable() {
            @Override
            public void run() {
                // The field is nulled by the view binding's unbind, so a post that runs after that
                // returns early.
                if (scroll_view == null) {
                    return;
                }
                boolean needScroll = isNeedScroll();
                if (needScroll) {
                    Log.d(TAG, "need scroll");
                    mark_view.setVisibility(View.VISIBLE);
                    ((FrameLayout.LayoutParams) content_text_ll.getLayoutParams()).gravity = Gravity.TOP;
                    scroll_view.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
                        @Override
                        public void onScrolled(int x, int y, int oldx, int oldy) {
                            // The view is at the bottom when scrollY plus the inner height equals
                            // the child height. For example, with height 1000, paddings 50 and 50
                            // and a child of 1500, the inner height is 900, so the mark hides only
                            // at scrollY 600.
                            if (scroll_view.getScrollY() + scroll_view.getHeight() - scroll_view.getPaddingTop() - scroll_view.getPaddingBottom() ==
                                    scroll_view.getChildAt(0).getHeight()) {
                                mark_view.setVisibility(View.GONE);
                                System.out.println("onScrollChanged isScrolledToBottom:");
                            } else {
                                mark_view.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } else {
                    Log.d(TAG, "not need scroll");
                    mark_view.setVisibility(View.GONE);
                    ((FrameLayout.LayoutParams) content_text_ll.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;

                }
            }
        });
    }

    /**
     * Returns true when the first child plus both paddings is taller than the view, and false when
     * there is no child. For example, height 1000, child 950 and paddings 50+50 gives 1050 > 1000,
     * so it returns true.
     */
    private boolean isNeedScroll() {
        boolean needScroll = false;
        View childView = scroll_view.getChildAt(0);
        if (childView != null) {
            int childHeight = childView.getHeight();
            if (scroll_view.getHeight() < childHeight + scroll_view.getPaddingTop() + scroll_view.getPaddingBottom()) {
                needScroll = true;
            }
        }
        return needScroll;
    }

    private void showFinishDialog() {
        // The dialog appears only if an event was stored before this resume; onPause drops any
        // event, so each one is shown at most once.
        if (null != readBookEvent) {
            PlanetReadOneBookFinishDialog dialog = PlanetReadOneBookFinishDialog.newInstance();
            dialog.show(getSupportFragmentManager(), TAG);
        }
    }

    /**
     * Runs on the main thread and only records the event; the dialog is shown later by
     * showFinishDialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveReadBookFinish(ReadBookFinishEvent event) {
        this.readBookEvent = event;
    }

    /**
     * Handles only the exit_iv and book_rl ids; any other id is ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.exit_iv:
                finish();
                break;
            case R.id.book_rl:
                // listItemId is passed in both id positions; it is still 0 if no detail response
                // has arrived yet.
                GameManager.getInstance().startGame(this, "SceneGamesview", listItemId, listItemId, true,
                        "book", 0);
                break;
            default:
                break;
        }
    }
}
