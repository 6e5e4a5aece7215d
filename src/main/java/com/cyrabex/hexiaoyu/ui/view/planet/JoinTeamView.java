/*
 * Shows a team-up card with a leader avatar and name, plus a row of member slots, and lets the
 * user share an invite link. loadTeamInfo posts the team id, stores the id and the returned
 * status, and informs the caller. It then rebuilds one JoinTeamMemberView slot per invitee beyond
 * the first and binds the leader and the members in list order. Tapping the card, unless the
 * status is "END", requests a share link for the stored id and shows it in a ShareDialog.
 */
package com.cyrabex.hexiaoyu.ui.view.planet;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.ui.dialog.ShareDialog;
import com.cyrabex.hexiaoyu.common.display.ActivityUtil;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.model.data.ShareData;
import com.cyrabex.hexiaoyu.model.protocol.bean.login.UserInfoBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.planet.TeamInfoBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.planet.TeamLinkBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.planet.TeamMemberBean;
import com.cyrabex.hexiaoyu.model.protocol.param.planet.TeamInfoParams;
import com.cyrabex.hexiaoyu.model.protocol.param.planet.TeamLinkParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;

import java.util.List;

public class JoinTeamView extends FrameLayout {

    private static String TAG = "JoinTeamView";

    private AppCompatActivity activity;
    private ImageView leaderHead;
    private TextView leaderName;
    private TextView leaderNumber;
    private LinearLayout membersLayout;

    /**
     * Zero until loadTeamInfo runs. A zero id makes the share request return early.
     */
    private long teamId;
    OnViewClickListener viewClickListener;

    /**
     * The last status from the team info response. It is null before a response arrives, which
     * lets taps through.
     */
    private String status;

    public JoinTeamView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The context must be an AppCompatActivity, since it is used for inflation, requests and
        // the fragment manager.
        this.activity = (AppCompatActivity) context;
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_join_team, this);
        leaderHead = view.findViewById(R.id.iv_leader_head);
        leaderName = view.findViewById(R.id.tv_leader_name);
        leaderNumber = view.findViewById(R.id.tv_leader_number);
        membersLayout = view.findViewById(R.id.ll_members);

        view.findViewById(R.id.layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The external click listener is notified even when the share request returns
                // early for a zero team id.
                if (!TextUtils.equals("END", status)) {
                    getDataAndShowShareDialog();
                    if (viewClickListener != null) {
                        viewClickListener.onViewClick();
                    }
                }
            }
        });
    }

    private void getDataAndShowShareDialog() {
        if (teamId == 0L) {
            Log.d(TAG, "showShareDialog: ");
            return;
        }

        TeamLinkParams param = new TeamLinkParams(teamId);
        HttpRequestClient.sendPostRequest("v1/library/getBookAlbumTeamLink", param, TeamLinkBean.class,
                new HttpRequestClient.ResultHandler(activity) {

                    @Override
                    public void onSuccess(Object result) {
                        handleTeamLink((TeamLinkBean) result);
                    }

                    void handleTeamLink(TeamLinkBean item) {
                        // The dialog is shown after an asynchronous request, so the view's
                        // activity is checked first; nothing is shown if that activity is no
                        // longer alive.
                        Activity context = (Activity) JoinTeamView.this.getContext();

                        if (!ActivityUtil.isContextAlive(context)) {
                            return;
                        }

                        ShareData shareData = new ShareData();
                        // The team share image fills both the image URL and the thumbnail.
                        shareData.setContentType("webpage");
                        shareData.setTitle(item.getTeamShareTitle());
                        shareData.setDescription(item.getTeamShareText());
                        shareData.setImageUrl(item.getTeamShareImage());
                        shareData.setWebpageUrl(item.getShareUrl());
                        shareData.setThumbData(item.getTeamShareImage());

                        // The app's share sheet offers the WeChat targets.
                        ShareDialog.newInstance(shareData).show(activity.getSupportFragmentManager(), "JoinTeamView");
                    }
                });
    }

    private void bindLeader(TeamMemberBean item, String status) {
        // Same rule as in JoinTeamMemberView: a zero count is hidden unless the team has ended.
        if (item.getReadNumber() == 0 && !TextUtils.equals("END", status)) {
            leaderNumber.setVisibility(View.GONE);
        } else {
            leaderNumber.setVisibility(View.VISIBLE);
            leaderNumber.setText("已读" + item.getReadNumber() + "本");
        }
        ImageLoader2.loadImage(leaderHead, item.getHeadImg());
        leaderName.setText(item.getName());
    }

    /**
     * Used when the response has no team id. It puts the signed-in user's avatar and name in the
     * leader slot with no count.
     */
    private void bindCurrentUser() {
        UserInfoBean userInfo = UserManager.getInstance().getUserInfo();

        leaderNumber.setVisibility(View.GONE);
        ImageLoader2.loadImage(leaderHead, userInfo.getHeadImgUrl());
        leaderName.setText(userInfo.getName());
    }

    public void loadTeamInfo(long teamId, boolean hideIfEnd, OnTeamInfoListener listener) {
        this.teamId = teamId;

        TeamInfoParams param = new TeamInfoParams(this.teamId);
        HttpRequestClient.sendPostRequest("v1/library/getBookAlbumTeamInfo", param, TeamInfoBean.class,
                new HttpRequestClient.ResultHandler(activity) {

                    @Override
                    public void onSuccess(Object result) {
                        handleTeamInfo((TeamInfoBean) result);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                    }

                    void handleTeamInfo(TeamInfoBean item) {
                        if (membersLayout == null) {
                            return;
                        }

                        // Stored before the early return for ended teams, so later taps see "END"
                        // and do nothing.
                        status = item.getStatus();

                        // The listener gets every response, including one for an ended team that
                        // then hides this view.
                        if (listener != null) {
                            listener.onTeamInfo(item);
                        }

                        if (TextUtils.equals(item.getStatus(), "END") && hideIfEnd) {
                            JoinTeamView.this.setVisibility(View.GONE);
                            return;
                        }

                        // Slots are rebuilt on each load. needInviteNum includes the leader, so a
                        // value of 3 gives 2 member slots, and a value of 1 or less gives none.
                        membersLayout.removeAllViews();
                        int count = item.getNeedInviteNum() - 1;
                        for (int i = 0; i < count; i++) {
                            JoinTeamMemberView memberView = new JoinTeamMemberView(activity);
                            membersLayout.addView(memberView);
                        }
                        if (item.getTeamId() == null || item.getTeamId() == 0L) {
                            bindCurrentUser();
                        } else {
                            List<TeamMemberBean> bookTeamMemberVoList = item.getBookTeamMemberVoList();
                            int count1 = bookTeamMemberVoList.size();
                            // An empty member list leaves the leader slot and every member slot
                            // unbound.
                            if (count1 == 0) {
                                return;
                            }
                            // The first list entry is the leader, and entry i fills slot i-1; for
                            // example, the third entry fills the second slot. Slots beyond the
                            // list stay empty.
                            TeamMemberBean leader = bookTeamMemberVoList.get(0);
                            bindLeader(leader, item.getStatus());
                            for (int i = 1; i < count1; i++) {
                                TeamMemberBean member = bookTeamMemberVoList.get(i);
                                JoinTeamMemberView memberView = (JoinTeamMemberView) membersLayout.getChildAt(i - 1);
                                memberView.bindData(member, item.getStatus());
                            }
                        }
                    }
                });
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        viewClickListener = listener;
    }

    public interface OnViewClickListener {
        void onViewClick();
    }

    public interface OnTeamInfoListener {
        void onTeamInfo(TeamInfoBean teamInfoBean);
    }
}
