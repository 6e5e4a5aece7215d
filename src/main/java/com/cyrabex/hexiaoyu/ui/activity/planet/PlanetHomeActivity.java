/*
 * Shows one reading album: its name, a horizontal tab strip of book lists, and a horizontal strip
 * of the selected list's books. Each resume restarts the NPC animation and refetches the album
 * info. The reply fills the header message and rebuilds the tabs and the book adapter while
 * keeping the selected tab index. It then asks the join view for the team status, which decides
 * the dialog or audio cue to show. Pausing stops the animation and any audio.
 */
package com.cyrabex.hexiaoyu.ui.activity.planet;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.helper.AudioPlayer2;
import com.cyrabex.hexiaoyu.manager.CenterLayoutManager;
import com.cyrabex.hexiaoyu.manager.WrapContentLinearLayoutManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.book.ShelfBookListBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.planet.AlbumListItemBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.planet.TeamInfoBean;
import com.cyrabex.hexiaoyu.model.protocol.param.planet.TeamInfoParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.adapter.planet.AlbumBookListAdapter;
import com.cyrabex.hexiaoyu.ui.adapter.planet.PlanetBookItemAdapter;
import com.cyrabex.hexiaoyu.ui.dialog.planet.PlanetFirstEntryDialog;
import com.cyrabex.hexiaoyu.ui.dialog.planet.PlanetJoinTeamSuccessDialog;
import com.cyrabex.hexiaoyu.ui.dialog.planet.PlanetReadALLDialog;
import com.cyrabex.hexiaoyu.ui.dialog.planet.PlanetRuleDialog;
import com.cyrabex.hexiaoyu.ui.view.planet.JoinTeamView;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.StatusBarUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述： 阅读星球页面
 */
public class PlanetHomeActivity extends QLActivity {

    @BindView(R.id.tv_album_name)
    TextView tv_album_name;//专辑标题
    @BindView(R.id.tab_recyclerview)
    RecyclerView tab_recyclerview;//二级菜单
    @BindView(R.id.book_recyclerview)
    RecyclerView book_recyclerview;//书籍推荐
    @BindView(R.id.iv_npc)
    LottieAnimationView iv_npc;//npc的动画
    @BindView(R.id.tv_npc_message)
    TextView tv_npc_message;//npc对话
    @BindView(R.id.join_team_view)
    JoinTeamView join_team_view;
    @BindView(R.id.fl_spinner)
    View fl_spinner;

    /**
     * Kept so tab clicks can scroll the strip to the chosen position.
     */
    private CenterLayoutManager tabLayoutManager;
    private AlbumBookListAdapter albumBookListAdapter;
    /**
     * Recreated on every album reply that has at least one book list.
     */
    private PlanetBookItemAdapter bookItemAdapter;

    /**
     * Working copy of the album's book lists; its check flags mirror selectedIndex.
     */
    private List<AlbumListItemBean.BookListBean> bookLists = new ArrayList<>();
    /**
     * Null until the first album reply; the rule button checks for that.
     */
    private AlbumListItemBean albumInfo;

    private long albumId;//专辑id
    private AudioPlayer2 audioPlayer;
    /**
     * Starts true for each activity instance and is cleared after the join audio plays. The cue
     * therefore plays at most once, even though the album reply arrives on every resume.
     */
    private boolean shouldPlayJoinAudio = true;
    /**
     * Index into bookLists of the selected tab. It starts at 0 and survives reloads, so the same
     * tab stays selected after a resume.
     */
    private int selectedIndex;

    /**
     * The album id extra is read in onCreate and defaults to 0 when absent.
     */
    public static void start(Context context, long albumId) {
        Intent intent = new Intent(context, PlanetHomeActivity.class);
        intent.putExtra("albumId", albumId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        albumId = getIntent().getLongExtra("albumId", 0);
        initViews();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setTransparent(getWindow());
    }

    private void loadAlbumInfo() {
        // Sends the album id as TeamInfoParams to the album info endpoint. On success the bean is
        // stored in albumInfo before binding; on failure only the base handler runs, and the
        // previous data stays shown.
        HttpRequestClient.sendPostRequest("v1/library/albumInfo", new TeamInfoParams(albumId), AlbumListItemBean.class, new HttpRequestClient.ResultHandler(this) {
            @Override
            public void onSuccess(Object response) {
                AlbumListItemBean albumListItemBean = (AlbumListItemBean) response;
                handleAlbumInfo(albumListItemBean);
            }

            private void handleAlbumInfo(AlbumListItemBean albumListItemBean) {
                albumInfo = albumListItemBean;
                bindAlbumInfo();
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }
        });
    }

    private void bindAlbumInfo() {
        // A positive expire time switches the header to the validity-days message in 13sp, with
        // the day count highlighted. A null or non-positive expire time shows the invitation text
        // in 11sp.
        if (albumInfo.getExpireTime() != null && albumInfo.getExpireTime() > 0) {
            tv_npc_message.setText(Html.fromHtml("专辑有效期<font color='#ff752a'>" + albumInfo.getLimitDay() + "</font>天"));
            tv_npc_message.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_13));
        } else{
            tv_npc_message.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_11));
            tv_npc_message.setText("邀请3位小伙伴\n即可免费阅读所有绘本");

        }

        showAlbumName();
        updateBookList(albumInfo.getBookList());
        // With no book lists, updateBookList has already returned early and the book adapter is
        // neither created nor replaced, so the previous tabs and books stay.
        if (albumInfo.getBookList().size() != 0) {
            // The adapter gets the album's expire time, the album id and the first list's id;
            // showBooks then points it at the selected list.
            bookItemAdapter = new PlanetBookItemAdapter(this, albumInfo.getExpireTime(), albumInfo.getId(), albumInfo.getBookList().get(0).getId());
            book_recyclerview.setAdapter(bookItemAdapter);
            // selectedIndex can be past the end if the album now has fewer lists; in that case no
            // books are pushed.
            if (selectedIndex < albumInfo.getBookList().size()) {
                showBooks(albumInfo.getBookList().get(selectedIndex).getId(), albumInfo.getBookList().get(selectedIndex).getBooks());
            }
        }

        join_team_view.loadTeamInfo(albumInfo.getId(), false, new JoinTeamView.OnTeamInfoListener() {
            @Override
            public void onTeamInfo(TeamInfoBean teamInfoBean) {
                // When the team has finished, the join-success dialog is shown once per team, and
                // after that the read-all dialog is the candidate. When it has not finished, the
                // first-entry dialog takes precedence; otherwise the join audio plays once.
                if (TextUtils.equals(teamInfoBean.getStatus(), "END")) {
                    if (!PlanetJoinTeamSuccessDialog.hasShown(teamInfoBean)) {
                        PlanetJoinTeamSuccessDialog.newInstance(teamInfoBean).show(getSupportFragmentManager(), "ReadingPlanetActivity");
                    } else {
                        showReadAllDialog(albumInfo);
                    }
                } else {
                    if (PlanetFirstEntryDialog.isFirstEntry()) {
                        PlanetFirstEntryDialog.newInstance().show(getSupportFragmentManager(), "ReadingPlanetActivity");
                    } else {
                        if (shouldPlayJoinAudio) {
                            playAudio("audio/join_team.mp3");
                            shouldPlayJoinAudio = false;
                        }
                    }
                }
            }
        });
    }

    private void showReadAllDialog(AlbumListItemBean albumInfo) {
        // Shows the dialog only when readAllBook is "Y" and the dialog has not yet been shown for
        // this album id. It passes the membership flag and the VIP link to the dialog.
        if (TextUtils.equals(albumInfo.getReadAllBook(), "Y")) {
            if (!PlanetReadALLDialog.hasShown(albumInfo.getId())) {
                PlanetReadALLDialog.newInstance(albumInfo.getId(), albumInfo.getIsMembership(), albumInfo.getVipSkuUrl()).show(getSupportFragmentManager(), "ReadingPlanetActivity");
            }
        }
    }

    /**
     * 显示专辑名称
     */
    private void showAlbumName() {
        tv_album_name.setText(albumInfo.getName());
    }

    /**
     * 更新书单列表
     */
    private void updateBookList(List<AlbumListItemBean.BookListBean> data) {
        // Empty data returns before clearing, so the existing tabs stay as they were.
        if (data.size() == 0) {
            return;
        }
        bookLists.clear();
        bookLists.addAll(data);

        //设置书单选择状态
        for (AlbumListItemBean.BookListBean bookListBean : bookLists) {
            bookListBean.setCheck(false);
        }

        // Only the list at selectedIndex is checked, and the click listener is set only in that
        // case; if the index is out of range, every list stays unchecked.
        if (selectedIndex < bookLists.size()) {
            bookLists.get(selectedIndex).setCheck(true);
            albumBookListAdapter.setBooks(bookLists);
            albumBookListAdapter.setOnItemClickListener(new AlbumBookListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    LogHelper.logClick("HBooklist", "Booklist_switch");
                    for (AlbumListItemBean.BookListBean bookListBean : bookLists) {
                        bookListBean.setCheck(false);
                    }
                    // Steps on a click: clear all flags, check the clicked position, refresh the
                    // tabs, swap the book strip to that list's books, then scroll the tab strip to
                    // the position. Example: clicking position 2 of 4 leaves only item 2 checked.
                    selectedIndex = position;
                    bookLists.get(selectedIndex).setCheck(true);
                    albumBookListAdapter.notifyDataSetChanged();

                    showBooks(bookLists.get(selectedIndex).getId(), bookLists.get(selectedIndex).getBooks());
                    tabLayoutManager.smoothScrollToPosition(tab_recyclerview, new RecyclerView.State(), selectedIndex);
                }
            });
        } else {
            albumBookListAdapter.setBooks(bookLists);
        }

    }

    /**
     * 显示书单的书籍
     */
    private void showBooks(long sourceId, List<ShelfBookListBean> books) {
        // Requires bookItemAdapter to exist; both callers reach this only after bindAlbumInfo has
        // created it for a non-empty album.
        bookItemAdapter.setSourceId(sourceId);
        bookItemAdapter.setBooks(books);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activiyt_reading_planet;
    }

    private void initViews() {
        LogHelper.logPageView("HBooklist", "Booklist");
        FontUtils.applyFont(tv_album_name);
        FontUtils.applyFont(tv_npc_message);

        audioPlayer = new AudioPlayer2();
        tabLayoutManager = new CenterLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        tab_recyclerview.setLayoutManager(tabLayoutManager);
        // Created before any data arrives; updateBookList fills it when the album reply comes in.
        albumBookListAdapter = new AlbumBookListAdapter(this, 0);
        tab_recyclerview.setAdapter(albumBookListAdapter);

        // The book strip gets its adapter later, in bindAlbumInfo.
        book_recyclerview.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        join_team_view.setOnViewClickListener(new JoinTeamView.OnViewClickListener() {
            @Override
            public void onViewClick() {
                LogHelper.logClick("HBooklist", "Booklist_invitation");
            }
        });
    }

    @OnClick({R.id.fl_spinner, R.id.iv_npc, R.id.iv_back, R.id.iv_rule})
    public void onClick(View view) {
        // fl_spinner is routed here but has no case of its own; the NPC click is only logged.
        switch (view.getId()) {
            case R.id.iv_back://返回
                LogHelper.logClick("HBooklist", "Booklist_back");
                finish();
                break;
            case R.id.iv_rule://规则
                LogHelper.logClick("HBooklist", "Booklist_rule");
                // The rule dialog needs the rule URL from the album reply, so clicks before the
                // reply arrives do nothing.
                if (albumInfo != null) {
                    PlanetRuleDialog.newInstance(albumInfo.getRuleUrl()).show(getSupportFragmentManager(), "ReadingPlanetActivity");
                }
                break;
            case R.id.iv_npc:
                LogHelper.logClick("HBooklist", "Booklist_npc");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        //动画播放
        iv_npc.playAnimation();

        // Refetched on every resume, so the album, tabs and dialogs are worked out again each time
        // the screen comes back.
        loadAlbumInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();

        iv_npc.pauseAnimation();

        // Stops any join audio that is still playing.
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    private void playAudio(String audioUrl) {
        try {
            // The path is relative to the app's assets; on an IOException the error is printed and
            // nothing plays.
            AssetFileDescriptor assetFileDescriptor = getAssets().openFd(audioUrl);
            audioPlayer.play(assetFileDescriptor);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
