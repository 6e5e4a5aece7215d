/*
 * Drives the study-report tab: two text tabs pick a report mode, each mode pulls pages of brief
 * reports from the server into one shared list, and that list goes to whichever of the two
 * adapters matches the mode. initView wires the views and calls selectMode, which clears the list,
 * swaps the adapter and starts a page-1 load. Scrolling to the end calls loadData(false) for the
 * next page. Each request remembers the mode it was sent for, so an answer that arrives after a
 * tab switch is dropped. The badges are read from the hosting MainActivity whenever
 * updateCountBadges is called.
 */
package com.cyrabex.hexiaoyu.ui.fragment.studyreprot;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.base.BaseFragment;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.manager.WrapContentLinearLayoutManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.message.CommentBrevityBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.message.CommentsBrevityBean;
import com.cyrabex.hexiaoyu.model.protocol.param.PageParams;
import com.cyrabex.hexiaoyu.model.protocol.param.message.CommentsBrevityParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.MainActivity;
import com.cyrabex.hexiaoyu.ui.adapter.message.TeacherMsgListAdapter;
import com.cyrabex.hexiaoyu.ui.adapter.study.ReportListAdapter;
import com.cyrabex.refreshrecyclerview.RefreshRecyclerView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Study report tab (MainActivity page 2): the teacher's comment reports ("deep", opened by
 * TeacherMsgListAdapter) and the daily reports ("daily", opened by ReportListAdapter), 20 a page
 * from v1/commentReport/getBrevityReportList. The tab badges show MainActivity's unread counts
 * (comment reports and daily reports).
 */
public class StudyReportMainFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Mode strings are sent to the server as the request mode; MODE_DAILY is also passed to
     * ReportListAdapter.
     */
    private static final String MODE_COMMENT = "deep";
    private static final String MODE_DAILY = "daily";

    private TextView commentTabTv, dailyTabTv, commentCountTv, dailyCountTv;
    private ViewGroup reportContainer;
    private RefreshRecyclerView refreshRecyclerView;
    private TeacherMsgListAdapter commentAdapter;
    private ReportListAdapter dailyAdapter;
    /**
     * One list shared by both modes and handed to the active adapter; selectMode empties it, and a
     * page-1 answer replaces its contents.
     */
    private final List<CommentBrevityBean> reports = new ArrayList<>();
    private String mode = MODE_COMMENT;
    /**
     * The last page asked for, counted from 1; a failed load-more steps it back by one.
     */
    private int page;
    /**
     * Set when a request is sent and cleared when the answer for the current mode arrives; while
     * it is set, a second page-1 request is refused.
     */
    private boolean loading;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_study_report_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View view) {
        // Pads the root by the status bar height so the tabs sit below the status bar; a height of
        // 0 leaves the layout's padding as it is.
        int statusBarHeight = ScreenUtil.getStatusBarHeight(activity);
        if (statusBarHeight > 0) {
            view.setPadding(0, statusBarHeight, 0, 0);
        }
        commentTabTv = view.findViewById(R.id.comment_tab_tv);
        dailyTabTv = view.findViewById(R.id.daily_tab_tv);
        commentCountTv = view.findViewById(R.id.comment_count_tv);
        dailyCountTv = view.findViewById(R.id.daily_count_tv);
        reportContainer = view.findViewById(R.id.report_container);
        refreshRecyclerView = view.findViewById(R.id.recyclerview);
        commentTabTv.setOnClickListener(this);
        dailyTabTv.setOnClickListener(this);

        commentAdapter = new TeacherMsgListAdapter(activity);
        dailyAdapter = new ReportListAdapter(activity, MODE_DAILY);
        refreshRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(activity));
        // Pull-to-refresh is off. Page 1 comes only from selectMode or refresh(), and the list
        // grows through load-more.
        refreshRecyclerView.setRefreshEnable(false);
        // With no item animator, rows replaced by a page-1 answer are redrawn without change
        // animations.
        refreshRecyclerView.getRecyclerView().setItemAnimator(null);
        refreshRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData(false);
            }
        });
        // Must come after the adapters and layout manager are set, because selectMode attaches an
        // adapter and starts a request.
        selectMode(mode);
        updateCountBadges();
    }

    /**
     * Reloads the current list from page 1 (MainActivity calls it when the tab is selected). Before
     * the view exists there is nothing to reload; initView loads it.
     */
    public void refresh() {
        if (refreshRecyclerView != null) {
            loadData(true);
        }
    }

    /**
     * Shows MainActivity's unread counts on the two tabs: 0 hides a badge, above 99 shows "99+".
     */
    public void updateCountBadges() {
        // Before initView the badge views are null, and outside MainActivity there are no counts,
        // so nothing is shown.
        if (commentCountTv == null || !(activity instanceof MainActivity)) {
            return;
        }
        MainActivity mainActivity = (MainActivity) activity;
        showBadge(commentCountTv, mainActivity.getNoticeCount());
        showBadge(dailyCountTv, mainActivity.getTaskCount());
    }

    private void showBadge(TextView badge, int count) {
        if (count <= 0) {
            badge.setVisibility(View.GONE);
        } else {
            badge.setVisibility(View.VISIBLE);
            // For example, 5 shows "5" and 150 shows "99+"; 0 or a negative count hides the badge
            // above.
            badge.setText(count > 99 ? "99+" : String.valueOf(count));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the tab that is already selected does nothing: no reload and no click log.
        if (id == R.id.comment_tab_tv && !TextUtils.equals(mode, MODE_COMMENT)) {
            selectMode(MODE_COMMENT);
            LogHelper.logClick("main_study_report", "comment_tab");
        } else if (id == R.id.daily_tab_tv && !TextUtils.equals(mode, MODE_DAILY)) {
            selectMode(MODE_DAILY);
            LogHelper.logClick("main_study_report", "daily_tab");
        }
    }

    private void selectMode(String newMode) {
        mode = newMode;
        boolean comment = TextUtils.equals(mode, MODE_COMMENT);
        commentTabTv.setTextColor(Color.parseColor(comment ? "#1DD384" : "#666666"));
        dailyTabTv.setTextColor(Color.parseColor(comment ? "#666666" : "#1DD384"));
        // The list is emptied before the adapter is swapped, so the new adapter never shows the
        // other mode's rows.
        reports.clear();
        refreshRecyclerView.setAdapter(comment ? commentAdapter : dailyAdapter);
        // Clears a flag left by a request of the old mode so the refresh below is not refused;
        // that old answer is later discarded by the mode check.
        loading = false;
        loadData(true);
    }

    /**
     * A refresh starts again at page 1 and replaces the rows; otherwise the next page is appended.
     * A refresh asked for while one is running is dropped.
     */
    private void loadData(final boolean refresh) {
        if (refresh && loading) {
            return;
        }
        loading = true;
        // For example, after pages 1 and 2 a load-more asks for page 3; any refresh goes back to
        // 1.
        page = refresh ? 1 : page + 1;
        // Captured so the callbacks can tell whether the tab changed while the request was out.
        final String requestMode = mode;
        showLoading();
        HttpRequestClient.sendPostRequest("v1/commentReport/getBrevityReportList", new CommentsBrevityParams(requestMode, new PageParams(page, 20)),
                CommentsBrevityBean.class, new HttpRequestClient.ResultHandler<CommentsBrevityBean>(this) {
                    @Override
                    public void onSuccess(CommentsBrevityBean bean) {
                        hideLoading();
                        // A tab switch while this was on its way makes the answer stale.
                        if (!TextUtils.equals(requestMode, mode)) {
                            return;
                        }
                        // A stale answer has already returned above without touching loading,
                        // which now belongs to the newer request.
                        loading = false;
                        if (refresh) {
                            reports.clear();
                        }
                        if (bean.getCommentBrevityVoList() != null) {
                            reports.addAll(bean.getCommentBrevityVoList());
                        }
                        int total = bean.getTotal();
                        // More pages exist while fewer rows than total are held. For example, with
                        // a total of 45 the list holds 20, then 40, then 45 rows, so load-more
                        // stops after page 3. An empty first page also stops it.
                        refreshRecyclerView.setHasMore(reports.size() > 0 && reports.size() < total);
                        if (TextUtils.equals(requestMode, MODE_COMMENT)) {
                            // Both adapters receive the same shared list; only the comment adapter
                            // is also given the total.
                            commentAdapter.setReports(reports);
                            commentAdapter.setViewMode(total);
                        } else {
                            dailyAdapter.setReports(reports);
                        }
                        if (reports.isEmpty()) {
                            // The empty view goes into reportContainer, with its text chosen by
                            // the mode.
                            showEmpty(reportContainer, TextUtils.equals(requestMode, MODE_COMMENT) ? "暂无老师点评" : "暂无学习日报");
                        } else {
                            hideEmptyView();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        hideLoading();
                        // A failure for a mode that is no longer shown only hides the loading
                        // indicator.
                        if (TextUtils.equals(requestMode, mode)) {
                            loading = false;
                            if (!refresh) {
                                // Steps the page back so that the next load-more asks for the
                                // failed page again.
                                page--;
                            }
                            // No further load-more triggers fire until a later success sets this
                            // again.
                            refreshRecyclerView.setHasMore(false);
                        }
                    }
                });
    }
}
