/*
 * Celebrates the user joining a planet reading team, shown once per user and team. `hasShown`
 * checks for a preference key built from the user id and the team id, and `onCreateDialog` writes
 * that same key once the views are set up. The team bean travels in the arguments as a
 * Serializable. `setupViews` puts the member whose role is "leader" into the leader slot and fills
 * up to three other slots in list order. Playback starts after the key is written and is stopped
 * by the close button or by cancel.
 */
package com.cyrabex.hexiaoyu.ui.dialog.planet;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.util.StatusBarUtil;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.util.PreferenceHelper;
import com.cyrabex.hexiaoyu.helper.AudioPlayer2;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.planet.TeamInfoBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.planet.TeamMemberBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PlanetJoinTeamSuccessDialog extends DialogFragment {
    ImageView leaderAvatar;
    ImageView member1Avatar;
    ImageView member2Avatar;
    ImageView member3Avatar;
    /**
     * Work queue of the empty member slots; setupViews removes the front entry each time it fills
     * a slot, in step with memberNames.
     */
    private List<ImageView> memberAvatars = new ArrayList<>();

    TextView leaderName;
    TextView member1Name;
    TextView member2Name;
    TextView member3Name;
    private List<TextView> memberNames = new ArrayList<>();

    private TeamInfoBean teamInfo;

    private Dialog dialog;
    private Window window;
    private WindowManager.LayoutParams layoutParams;

    private AudioPlayer2 audioPlayer;

    /**
     * Only the key's presence matters, not its value. The user id and team id are joined with no
     * separator, so user 12 and team 34 give "planet_team_success_id_1234"; onCreateDialog builds
     * the same digits from the same two ids.
     */
    public static boolean hasShown(TeamInfoBean teamInfo) {
        return PreferenceHelper.getInstance().contains("planet_team_success_id_"
                + UserManager.getInstance().getUserInfo().getUserId()
                + teamInfo.getTeamId().longValue());
    }

    public static PlanetJoinTeamSuccessDialog newInstance(TeamInfoBean teamInfoBean) {
        PlanetJoinTeamSuccessDialog fragment = new PlanetJoinTeamSuccessDialog();
        Bundle args = new Bundle();
        args.putSerializable("teamInfoBean", teamInfoBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A call is skipped when a fragment with this tag is already added, which keeps repeated
        // calls from stacking; an exception from super.show is printed, and then nothing is shown.
        Fragment vFragment = manager.findFragmentByTag(tag);
        if (vFragment == null || !vFragment.isAdded()) {
            try {
                super.show(manager, tag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // With no arguments, teamInfo stays null; setupViews then leaves every slot as laid out,
        // but the key written just after still reads teamInfo.
        if (getArguments() != null) {
            teamInfo = (TeamInfoBean) getArguments().getSerializable("teamInfoBean");
        }
        // The window is full screen with a transparent background, so only the layout content
        // appears over the dim.
        dialog = new Dialog(getContext(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置无标题
        dialog.setContentView(R.layout.dialog_planet_join_team_success);
        dialog.setCanceledOnTouchOutside(true); // 外部是否可点击
        window = dialog.getWindow();
        layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        layoutParams.dimAmount = 0.71f; // 背景透明度
        window.setBackgroundDrawableResource(android.R.color.transparent);
        applyWindowFlags();

        setupViews();
        // The key is written as soon as the dialog is built, so hasShown returns true from then
        // on, even if the user closes the dialog at once.
        PreferenceHelper.getInstance().putBoolean("planet_team_success_id_" +
                UserManager.getInstance().getUserInfo().getUserId() +
                teamInfo.getTeamId(), true);
        playAudio();
        return dialog;
    }

    /**
     * On Android P and later, content may lay out into a short-edge cutout; the window is also
     * made not focusable before the status bar helper is applied.
     */
    private void applyWindowFlags() {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // After Android P, need to explicity request that the window allow layout into
            // the cutout area.
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(attrs);
        }
        window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        StatusBarUtil.applyTo(dialog.getWindow());
    }

    private void setupViews() {
        leaderAvatar = dialog.findViewById(R.id.team_leader_iv);
        member1Avatar = dialog.findViewById(R.id.team_member1_iv);
        member2Avatar = dialog.findViewById(R.id.team_member2_iv);
        member3Avatar = dialog.findViewById(R.id.team_member3_iv);
        // The lists are instance fields, so they are cleared before refilling; this keeps exactly
        // the three current slot views even if the dialog is created again.
        memberAvatars.clear();
        memberAvatars.add(member1Avatar);
        memberAvatars.add(member2Avatar);
        memberAvatars.add(member3Avatar);

        leaderName = dialog.findViewById(R.id.team_leader_tv);
        member1Name = dialog.findViewById(R.id.team_member1_tv);
        member2Name = dialog.findViewById(R.id.team_member2_tv);
        member3Name = dialog.findViewById(R.id.team_member3_tv);
        memberNames.clear();
        memberNames.add(member1Name);
        memberNames.add(member2Name);
        memberNames.add(member3Name);

        if (teamInfo != null) {
            List<TeamMemberBean> teamMembers = teamInfo.getBookTeamMemberVoList();
            if (teamMembers != null && teamMembers.size() > 0) {
                // Example: roles [member, leader, member, member, member] put the first member in
                // slot 1, the leader in the leader slot, the next two in slots 2 and 3, and drop
                // the fifth. Slots with no member keep their layout content, and a second leader
                // overwrites the first.
                for (TeamMemberBean member : teamMembers) {
                    if (TextUtils.equals(member.getRole(), "leader")) {
                        ImageLoader2.loadImage(leaderAvatar, member.getHeadImg());
                        leaderName.setText(member.getName());
                    } else {
                        // Fill the member slots in order; extra members are ignored
                        if (memberAvatars.size() > 0) {
                            ImageView avatar = memberAvatars.get(0);
                            TextView name = memberNames.get(0);
                            ImageLoader2.loadImage(avatar, member.getHeadImg());
                            name.setText(member.getName());

                            memberAvatars.remove(0);
                            memberNames.remove(0);
                        }
                    }
                }
            }
        }

        dialog.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is stopped explicitly because dismiss() does not go through onCancel.
                if (audioPlayer != null) {
                    audioPlayer.stop();
                }
                dismiss();
            }
        });
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    private void playAudio() {
        try {
            // If the asset cannot be opened, the exception is printed and audioPlayer stays null,
            // so the null checks skip stopping.
            AssetFileDescriptor afd = getActivity().getAssets().openFd("audio/join_team_success.mp3");
            audioPlayer = new AudioPlayer2();
            audioPlayer.play(afd);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
