/*
 * Shows one book from an album's book list. The launching Intent carries album, list and book ids.
 * Each resume refetches the book detail and the team status, and those replies decide whether the
 * lock icon or the download/open control is shown. A reading-finished event delivered through
 * EventBus is held until the next resume, where it opens a completion dialog for the matching
 * album. A slow scale animation on the background starts once on creation and is cancelled on
 * pause or on the first touch of the download control.
 */
package com.cyrabex.hexiaoyu.ui.activity.planet;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cyrabex.ella.EllaManager;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.event.book.ReadBookFinishEvent;
import com.cyrabex.hexiaoyu.model.protocol.bean.book.BookDetailBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.planet.TeamInfoBean;
import com.cyrabex.hexiaoyu.model.protocol.param.book.BookDetailParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.dialog.planet.PlanetReadOneBookFinishDialog;
import com.cyrabex.hexiaoyu.ui.view.book.DownloadOrOpenBookView;
import com.cyrabex.hexiaoyu.ui.view.planet.JoinTeamView;
import com.cyrabex.hexiaoyu.ui.view.scrollview.ObservableScrollView;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.util.StatusBarUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlanetBookDetailActivity extends QLActivity {

    @BindView(R.id.book_img_iv)
    ImageView book_img_iv;
    @BindView(R.id.scroll_view)
    ObservableScrollView scroll_view;
    @BindView(R.id.top_title_tv)
    TextView top_title_tv;
    @BindView(R.id.mark_view)
    View mark_view;
    @BindView(R.id.content_text_ll)
    View content_text_ll;
    @BindView(R.id.book_title_tv)
    TextView book_title_tv;
    @BindView(R.id.book_award_des_tv)
    TextView book_award_des_tv;
    @BindView(R.id.book_introduce_des_tv)
    TextView book_introduce_des_tv;
    @BindView(R.id.tv_finished_reading)
    TextView tv_finished_reading;
    @BindView(R.id.download_or_open_book_view)
    DownloadOrOpenBookView download_or_open_book_view;
    @BindView(R.id.join_team_view)
    JoinTeamView join_team_view;
    @BindView(R.id.book_lock_iv)
    ImageView book_lock_iv;
    @BindView(R.id.bg_iv)
    ImageView bg_iv;

    /**
     * Set from the team status reply; true once the team reports "END".
     */
    private boolean teamEnded;
    private long albumId, bookListId, bookId;
    /**
     * Latest reading-finished event. onReceiveReadBookFinish stores it, showFinishDialog reads it
     * on resume, and onPause clears it.
     */
    private ReadBookFinishEvent readBookFinishEvent;
    private AnimatorSet animatorSet;

    /**
     * Launch helper; the extra keys used here must match the ones getExtraData reads.
     */
    public static void start(Context context, long albumId, long bookListId, long bookId) {
        Intent intent = new Intent(context, PlanetBookDetailActivity.class);
        intent.putExtra("albumId", albumId);
        intent.putExtra("bookListId", bookListId);
        intent.putExtra("bookId", bookId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        Log.d("PlanetBookDetail", "getLayoutId: ");
        return R.layout.activity_book_detail_for_planet;
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setTransparent(getWindow());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Receives ReadBookFinishEvent from the reader (BookOpenCallback); QLActivity unregisters.
        registerEventBus();
        // Lets the download/open view receive this activity's lifecycle callbacks.
        getLifecycle().addObserver(download_or_open_book_view);

        initListeners();
        getExtraData();

        // Scales the background from 1 to 1.2 and back on both axes together over 10 seconds. It
        // is started only here, so once cancelled it does not run again for this activity
        // instance.
        animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(bg_iv, View.SCALE_X,
                1f, 1.2f, 1f);
        ObjectAnimator animator = ObjectAnimator.ofFloat(bg_iv, View.SCALE_Y, 1, 1.2f, 1f);
        animatorSet.playTogether(scaleX, animator);
        animatorSet.setDuration(10000);
        animatorSet.start();

        //绑定字体

        FontUtils.applyFont(top_title_tv);
        FontUtils.applyFont(book_title_tv);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume rather than once, so the unlock and read state are refreshed each
        // time the screen comes back.
        loadBookDetail();

        // Runs before the new network replies arrive and only looks at an event captured while the
        // activity was in the background.
        showFinishDialog();

        // Status "END" unlocks the book regardless of the book detail: the download control is
        // shown and both the lock and the join view are hidden. Any other status only shows the
        // join view and leaves lock and download visibility to the book detail reply.
        join_team_view.loadTeamInfo(albumId, true, new JoinTeamView.OnTeamInfoListener() {
            @Override
            public void onTeamInfo(TeamInfoBean teamInfoBean) {
                if (TextUtils.equals(teamInfoBean.getStatus(), "END")) {
                    teamEnded = true;

                    download_or_open_book_view.setVisibility(View.VISIBLE);
                    book_lock_iv.setVisibility(View.GONE);
                    join_team_view.setVisibility(View.GONE);
                } else {
                    teamEnded = false;
                    join_team_view.setVisibility(View.VISIBLE);
                }
            }
        });
        LogHelper.logPageView("HBookDetails", "bookDetailsPage2_view");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing here means a dialog shown on this resume is not shown again on the next one. An
        // event that arrives while paused is kept for the following onResume.
        readBookFinishEvent = null;
        try {
            // animatorSet is created in onCreate, so it exists by any pause; cancel stops the
            // scale wherever it is.
            if (animatorSet.isRunning()) {
                animatorSet.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initListeners() {
        // Returning false leaves the touch unconsumed, so the view still handles its own click.
        // The only effect here is stopping the background animation.
        download_or_open_book_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    if (animatorSet.isRunning()) {
                        animatorSet.cancel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        join_team_view.setOnViewClickListener(new JoinTeamView.OnViewClickListener() {
            @Override
            public void onViewClick() {
                try {
                    // Stops EllaManager and logs the click; an exception from either is printed
                    // and swallowed.
                    EllaManager.getInstance().stop();
                    LogHelper.logClick("HBookDetails", "click_ranks");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getExtraData() {
        // Missing extras fall back to 0.
        albumId = getIntent().getLongExtra("albumId", 0);
        bookListId = getIntent().getLongExtra("bookListId", 0);
        bookId = getIntent().getLongExtra("bookId", 0);
    }

    private void loadBookDetail() {
        Log.d("PlanetBookDetail", "initData: " + bookId);
        // Posts the album, list and book ids to the membership book detail endpoint; the result
        // handler is tied to this activity.
        HttpRequestClient.sendPostRequest("v1/membership/bookDetail", new BookDetailParams(albumId, bookListId, bookId), BookDetailBean.class, new HttpRequestClient.ResultHandler(this) {
            @Override
            public void onSuccess(Object response) {
                showBookDetail((BookDetailBean) response);
            }

            private void showBookDetail(BookDetailBean bookDetail) {
                // Hands the whole detail and the ids to the download/open view, tagged with this
                // screen's name.
                download_or_open_book_view.setBookData(DownloadOrOpenBookView.bookDetailPlanetActivityName, bookId, bookDetail,albumId);
                download_or_open_book_view.setViewSize(ScreenUtil.getDimenPx(PlanetBookDetailActivity.this, R.dimen.dp_63));

                top_title_tv.setText(bookDetail.getBookListName());
                ImageLoader2.loadImage(book_img_iv, bookDetail.getCoverUrl());
                book_title_tv.setText(bookDetail.getBookName());
                book_introduce_des_tv.setText(bookDetail.getBookIntroduction());
                // The award line is only made visible here; an empty prize name leaves the
                // visibility the layout gives it.
                if (!TextUtils.isEmpty(bookDetail.getPrizeName())) {
                    book_award_des_tv.setVisibility(View.VISIBLE);
                    book_award_des_tv.setText("所获荣誉: " + bookDetail.getPrizeName());
                }

                // Either an authorized book or a payType of "trail" unlocks the book: the download
                // control is shown, the lock is hidden, and the finished label follows getHasRead.
                // Otherwise nothing changes here, and the team reply in onResume may still unlock
                // it.
                if (bookDetail.isAuth() || TextUtils.equals(bookDetail.getPayType(), "trail")) {
                    download_or_open_book_view.setVisibility(View.VISIBLE);
                    book_lock_iv.setVisibility(View.GONE);
                    tv_finished_reading.setVisibility(bookDetail.getHasRead() ? View.VISIBLE : View.GONE);
                }

                //是否要滑动
                scroll_view.post(new Runnable() {
                    @Override
                    public void run() {
                        // The work is posted so it runs after layout, when the scroll view and its
                        // child have real heights. The null check covers unbind having cleared the
                        // field before the post runs.
                        if (scroll_view == null) {
                            return;
                        }
                        // If the content is taller than the viewport, it is aligned to the top and
                        // mark_view stays visible until the bottom is reached. Otherwise the
                        // content is centered and mark_view is hidden.
                        if (isScrollNeeded()) {
                            Log.d("PlanetBookDetail", "need scroll");
                            mark_view.setVisibility(View.VISIBLE);
                            ((FrameLayout.LayoutParams) content_text_ll.getLayoutParams()).gravity = Gravity.TOP;
                            scroll_view.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
                                @Override
                                public void onScrolled(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                                    // The bottom is reached when scrollY plus the inner height
                                    // equals the child height. Example: height 800, padding 20 top
                                    // and 20 bottom, child 900 gives an inner height of 760, so
                                    // mark_view hides at scrollY 140.
                                    if ((scroll_view.getScrollY() + scroll_view.getHeight() - scroll_view.getPaddingTop() - scroll_view.getPaddingBottom()) == scroll_view.getChildAt(0).getHeight()) {
                                        mark_view.setVisibility(View.GONE);
                                        System.out.println("onScrollChanged isScrolledToBottom:");
                                    } else {
                                        mark_view.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        } else {
                            Log.d("PlanetBookDetail", "not need scroll");
                            mark_view.setVisibility(View.GONE);
                            ((FrameLayout.LayoutParams) content_text_ll.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
                        }
                    }
                });
            }
        });
    }

    /**
     * Compares the first child's height plus vertical padding with the scroll view's height.
     * Example: height 800 with padding 20+20; a child of 780 gives 820 > 800, so scrolling is
     * needed, while a child of 700 gives 740, so it is not. With no child the result is false.
     */
    private boolean isScrollNeeded() {
        boolean isScrollable = false;
        View view = scroll_view.getChildAt(0);
        if (view != null) {
            int childHeight = view.getHeight();
            if (scroll_view.getHeight() < childHeight + scroll_view.getPaddingTop() + scroll_view.getPaddingBottom()) {
                isScrollable = true;
            }
        }
        return isScrollable;
    }

    private void showFinishDialog() {
        // The album check keeps an event from a different album from opening the dialog here.
        if (readBookFinishEvent != null && readBookFinishEvent.getAlbumId() == albumId) {
            PlanetReadOneBookFinishDialog.newInstance().show(getSupportFragmentManager(), "PlanetBookDetail");
        }
    }

    /**
     * Delivered on the main thread; it only records the event and leaves the dialog to
     * showFinishDialog on the next resume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveReadBookFinish(ReadBookFinishEvent event) {
        readBookFinishEvent = event;
    }

    /**
     * Finishes on the exit button; other ids are ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.exit_iv:
                finish();
                break;
        }
    }
}
