/*
 * Binds CommitHomeworkActivity's view fields to the views found by id under source, sends clicks
 * on eight of those views to the activity's single onClick method, and undoes both in unbind. The
 * constructor looks up each id through Utils, which throws if the view is missing or is not of the
 * requested class, and stores the result in the activity field. For each clickable view it also
 * keeps its own reference, so unbind can detach the listener after the activity fields are nulled.
 * unbind may run only once per instance; a second call throws.
 */
package com.cyrabex.hexiaoyu.ui.activity.homework;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.ResizableImageView;
import com.cyrabex.hexiaoyu.ui.view.max.MaxHeightRelativeLayout;

public class CommitHomeworkActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; null means the bindings were already cleared.
     */
    private CommitHomeworkActivity target;

    /**
     * The eight click targets are kept here, apart from the activity fields, so unbind can still
     * reach them. For ll_record this is the only reference, since the activity has no field for
     * it.
     */
    private View btnCommitView;
    private View commitTopView;
    private View backView;
    private View tipVideoView;
    private View contentImgView;
    private View resetView;
    private View contentVideoView;
    private View recordView;

    /**
     * Every lookup is required, so a layout missing any of these ids makes the constructor throw
     * before the activity can use any field.
     */
    public CommitHomeworkActivity_ViewBinding(final CommitHomeworkActivity target, View source) {
        this.target = target;

        // Reused for each clickable view, because the same View is both cast into the field and
        // given the listener.
        View view;
        target.rl_parent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'rl_parent'", RelativeLayout.class);
        target.commit_tv = Utils.findRequiredViewAsType(source, R.id.commit_tv, "field 'commit_tv'", TextView.class);
        target.coin_tv = Utils.findRequiredViewAsType(source, R.id.coin_tv, "field 'coin_tv'", TextView.class);
        // The description names both the field and the method, so a lookup error says which
        // binding failed.
        view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btn_commit' and method 'onClick'");
        target.btn_commit = Utils.castView(view, R.id.btn_commit, "field 'btn_commit'", RelativeLayout.class);
        btnCommitView = view;
        // DebouncingOnClickListener drops a click that arrives right after another, so a quick
        // double tap delivers one onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener calls the same target.onClick, so the activity must tell the
                // views apart by the View passed in.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.v_commit_top, "field 'v_commit_top' and method 'onClick'");
        // v_commit_top is stored as a plain View, so no cast is needed here.
        target.v_commit_top = view;
        commitTopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.ll_grade = Utils.findRequiredViewAsType(source, R.id.ll_grade, "field 'll_grade'", LinearLayout.class);
        target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", RelativeLayout.class);
        target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
        target.iv_lead = Utils.findRequiredViewAsType(source, R.id.iv_lead, "field 'iv_lead'", ImageView.class);
        target.iv_type = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'iv_type'", ImageView.class);
        target.tv_require = Utils.findRequiredViewAsType(source, R.id.tv_require, "field 'tv_require'", TextView.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
        target.ll_require = Utils.findRequiredViewAsType(source, R.id.ll_require, "field 'll_require'", LinearLayout.class);

        view = Utils.findRequiredView(source, R.id.back_iv, "field 'back_iv' and method 'onClick'");
        target.back_iv = Utils.castView(view, R.id.back_iv, "field 'back_iv'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.tv_fish_bean_count = Utils.findRequiredViewAsType(source, R.id.tv_fish_bean_count, "field 'tv_fish_bean_count'", TextView.class);

        view = Utils.findRequiredView(source, R.id.rl_tip_video, "field 'rl_tip_video' and method 'onClick'");
        target.rl_tip_video = Utils.castView(view, R.id.rl_tip_video, "field 'rl_tip_video'", RelativeLayout.class);
        tipVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.rl_content_img, "field 'rl_content_img' and method 'onClick'");
        // castView throws if the layout declares rl_content_img as anything other than a
        // MaxHeightRelativeLayout.
        target.rl_content_img = Utils.castView(view, R.id.rl_content_img, "field 'rl_content_img'", MaxHeightRelativeLayout.class);
        contentImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.iv_content = Utils.findRequiredViewAsType(source, R.id.iv_content, "field 'iv_content'", ResizableImageView.class);
        target.tv_reviews_ing = Utils.findRequiredViewAsType(source, R.id.tv_reviews_ing, "field 'tv_reviews_ing'", TextView.class);
        target.tv_open = Utils.findRequiredViewAsType(source, R.id.tv_open, "field 'tv_open'", TextView.class);
        target.ll_homework = Utils.findRequiredViewAsType(source, R.id.ll_homework, "field 'll_homework'", LinearLayout.class);
        target.tv_homework = Utils.findRequiredViewAsType(source, R.id.tv_homework, "field 'tv_homework'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_homework_tip = Utils.findRequiredViewAsType(source, R.id.tv_homework_tip, "field 'tv_homework_tip'", TextView.class);
        target.tv_user = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tv_user'", TextView.class);

        view = Utils.findRequiredView(source, R.id.tv_reset, "field 'tv_reset' and method 'onClick'");
        target.tv_reset = Utils.castView(view, R.id.tv_reset, "field 'tv_reset'", TextView.class);
        resetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_content_video, "field 'rl_content_video' and method 'onClick'");
        target.rl_content_video = Utils.castView(view, R.id.rl_content_video, "field 'rl_content_video'", RelativeLayout.class);
        contentVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.iv_content_video = Utils.findRequiredViewAsType(source, R.id.iv_content_video, "field 'iv_content_video'", ImageView.class);

        target.rl_reviews_ing = Utils.findRequiredViewAsType(source, R.id.rl_reviews_ing, "field 'rl_reviews_ing'", RelativeLayout.class);
        target.rl_record_work = Utils.findRequiredViewAsType(source, R.id.rl_record_work, "field 'rl_record_work'", RelativeLayout.class);
        target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
        target.iv_record = Utils.findRequiredViewAsType(source, R.id.iv_record, "field 'iv_record'", ImageView.class);
        target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
        target.scroll_view = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scroll_view'", NestedScrollView.class);
        target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
        target.fl_record_space = Utils.findRequiredViewAsType(source, R.id.fl_record_space, "field 'fl_record_space'", FrameLayout.class);
        target.tv_second = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'tv_second'", TextView.class);

        // ll_record is bound only for its click and is never assigned to the activity.
        view = Utils.findRequiredView(source, R.id.ll_record, "method 'onClick'");
        recordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Releases everything the constructor set up, in reverse roles: activity fields first, then
     * listeners.
     */
    @Override
    public void unbind() {
        CommitHomeworkActivity target = this.target;
        // Guards against a second call, since the fields below would already be null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call fail fast at the check above.
        this.target = null;

        // After this, any activity code that touches these fields gets a NullPointerException, so
        // callbacks arriving later must check for null.
        target.rl_parent = null;
        target.commit_tv = null;
        target.coin_tv = null;
        target.btn_commit = null;
        target.v_commit_top = null;
        target.ll_grade = null;
        target.ll_bottom = null;
        target.iv_bg = null;
        target.iv_lead = null;
        target.iv_type = null;
        target.tv_require = null;
        target.tv_content = null;
        target.ll_require = null;
        target.back_iv = null;
        target.tv_fish_bean_count = null;
        target.rl_tip_video = null;
        target.rl_content_img = null;
        target.iv_content = null;
        target.tv_reviews_ing = null;
        target.tv_open = null;
        target.ll_homework = null;
        target.tv_homework = null;
        target.tv_title = null;
        target.tv_homework_tip = null;
        target.tv_user = null;
        target.tv_reset = null;
        target.rl_content_video = null;
        target.iv_content_video = null;
        target.rl_reviews_ing = null;
        target.rl_record_work = null;
        target.iv_avatar = null;
        target.iv_record = null;
        target.rv_list = null;
        target.scroll_view = null;
        target.rl_title = null;
        target.fl_record_space = null;
        target.tv_second = null;

        // Each listener captures target, so removing it stops the views from keeping the activity
        // reachable.
        btnCommitView.setOnClickListener(null);
        btnCommitView = null;
        commitTopView.setOnClickListener(null);
        commitTopView = null;
        backView.setOnClickListener(null);
        backView = null;
        tipVideoView.setOnClickListener(null);
        tipVideoView = null;
        contentImgView.setOnClickListener(null);
        contentImgView = null;
        resetView.setOnClickListener(null);
        resetView = null;
        contentVideoView.setOnClickListener(null);
        contentVideoView = null;
        recordView.setOnClickListener(null);
        recordView = null;
    }
}
