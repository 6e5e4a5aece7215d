/*
 * Shows one album: its name, an optional validity notice, a horizontal row of book-list tabs and,
 * below them, the books of the selected tab. The album id comes from the Intent extra written by
 * start(). Every onResume asks the server for the album again, and a successful reply flows
 * through showAlbumInfo into setTabBooks, which rebuilds the tabs and their checked flags, and
 * into showBookList, which feeds the book adapter. selectedIndex is the state shared by tab clicks
 * and reloads. initViews runs in onCreate, before any reply can arrive, because setTabBooks needs
 * tabAdapter and tabLayoutManager.
 */
package com.cyrabex.hexiaoyu.ui.activity.planet;

import android.content.Context;
import android.content.Intent;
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
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.StatusBarUtil;
import com.cyrabex.hexiaoyu.manager.CenterLayoutManager;
import com.cyrabex.hexiaoyu.manager.WrapContentLinearLayoutManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.book.ShelfBookListBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.planet.AlbumListItemBean;
import com.cyrabex.hexiaoyu.model.protocol.param.planet.TeamInfoParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.adapter.planet.AlbumBookItemAdapter;
import com.cyrabex.hexiaoyu.ui.adapter.planet.AlbumBookListAdapter;
import com.cyrabex.hexiaoyu.ui.dialog.planet.PlanetReadALLDialog;

import java.util.ArrayList;
import java.util.List;

public class SelfAlbumInfoActivity extends QLActivity {

    @BindView(R.id.tab_recyclerview)
    RecyclerView tab_recyclerview;
    @BindView(R.id.book_recyclerview)
    RecyclerView book_recyclerview;
    @BindView(R.id.tv_album_name)
    TextView tv_album_name;
    @BindView(R.id.tv_npc_message)
    TextView tv_npc_message;
    @BindView(R.id.iv_npc)
    LottieAnimationView iv_npc;

    private AlbumBookItemAdapter bookAdapter;
    private AlbumBookListAdapter tabAdapter;
    /**
     * Activity-owned copy of the album's tab entries. The tab adapter and the click handler both
     * index into it with selectedIndex.
     */
    private List<AlbumListItemBean.BookListBean> bookList = new ArrayList<>();
    private AlbumListItemBean albumInfo;
    private CenterLayoutManager tabLayoutManager;
    private long albumId;
    private int selectedIndex;

    /**
     * Puts the id in the "albumId" extra, which onCreate reads back.
     */
    public static void start(Context context, long id) {
        Intent intent = new Intent(context, SelfAlbumInfoActivity.class);
        intent.putExtra("albumId", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to 0 when the extra is missing.
        albumId = getIntent().getLongExtra("albumId", 0);
        initViews();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setTransparent(getWindow());
    }

    private void requestAlbumInfo() {
        // Posts the album id and, on success, replaces albumInfo and redraws the whole screen. A
        // failure only runs the base handler, so the screen keeps its previous content.
        HttpRequestClient.sendPostRequest("v1/library/albumInfo", new TeamInfoParams(albumId), AlbumListItemBean.class, new HttpRequestClient.ResultHandler<AlbumListItemBean>(this) {
            @Override
            public void onSuccess(AlbumListItemBean bean) {
                handleAlbumInfo(bean);
            }

            public void handleAlbumInfo(AlbumListItemBean bean) {
                albumInfo = bean;
                showAlbumInfo();
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
            }
        });
    }

    /**
     * selectedIndex survives reloads. If it falls outside the new list, it goes back to the first tab.
     */
    private void showAlbumInfo() {
        tv_album_name.setText(albumInfo.getName());
        showReadAllDialog();
        // The notice appears only for a positive expire time. The number shown is getLimitDay(),
        // highlighted in #ff752a inside the HTML text.
        if (albumInfo.getExpireTime() != null && albumInfo.getExpireTime() > 0) {
            tv_npc_message.setVisibility(View.VISIBLE);
            tv_npc_message.setText(Html.fromHtml("专辑有效期<font color='#ff752a'>" + albumInfo.getLimitDay() + "</font>天"));
        } else {
            tv_npc_message.setVisibility(View.GONE);
        }
        // getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX to
        // avoid scaling it a second time.
        tv_npc_message.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_13));
        // Runs before the bounds check below, so that check sees selectedIndex after setTabBooks
        // has clamped it.
        setTabBooks(albumInfo.getBookList());
        if (albumInfo.getBookList().size() != 0) {
            // A new adapter is built on every reload and seeded with the first tab's id;
            // showBookList then moves it to the selected tab. If the list is empty, no new adapter
            // is set.
            bookAdapter = new AlbumBookItemAdapter(this, albumInfo, albumInfo.getBookList().get(0).getId());
            book_recyclerview.setAdapter(bookAdapter);
            if (selectedIndex < albumInfo.getBookList().size())
                showBookList(albumInfo.getBookList().get(selectedIndex).getId(), albumInfo.getBookList().get(selectedIndex).getBooks());
        }
    }

    private void showReadAllDialog() {
        // The dialog shows only when readAllBook is "Y" and hasShown reports that it has not yet
        // appeared for this album id.
        if (TextUtils.equals(albumInfo.getReadAllBook(), "Y")) {
            if (TextUtils.equals(albumInfo.getReadAllBook(), "Y")) {
                if (!PlanetReadALLDialog.hasShown(albumInfo.getId())) {
                    PlanetReadALLDialog.newInstance(albumInfo.getId(), albumInfo.getIsMembership(), albumInfo.getVipSkuUrl()).show(getSupportFragmentManager(), "ReadingPlanetActivity");
                }
            }
        }
    }

    private void setTabBooks(List<AlbumListItemBean.BookListBean> books) {
        // An empty list returns early, leaving the previous tabs, their checked flags and the
        // click listener as they were.
        if (books.size() == 0) {
            return;
        }
        this.bookList.clear();
        this.bookList.addAll(books);
        // Exactly one entry ends up checked: every flag is cleared here, then the entry at
        // selectedIndex is set.
        for (AlbumListItemBean.BookListBean byTeam : this.bookList) {
            byTeam.setCheck(false);
        }
        if (selectedIndex >= this.bookList.size()) {
            selectedIndex = 0;
        }
        if (selectedIndex < this.bookList.size()) {
            this.bookList.get(selectedIndex).setCheck(true);
            tabAdapter.setBooks(this.bookList);
            // The listener is replaced on each reload. It reads the activity's bookList field, so
            // later clicks index into the newest list.
            tabAdapter.setOnItemClickListener(new AlbumBookListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    LogHelper.logClick("HBooklist", "Booklist_switch");
                    for (AlbumListItemBean.BookListBean byTeam : bookList) {
                        byTeam.setCheck(false);
                    }
                    selectedIndex = position;
                    bookList.get(selectedIndex).setCheck(true);
                    tabAdapter.notifyDataSetChanged();
                    showBookList(bookList.get(selectedIndex).getId(), bookList.get(selectedIndex).getBooks());
                    // Scrolls the tab row toward the tapped tab after the book row has already
                    // switched.
                    tabLayoutManager.smoothScrollToPosition(tab_recyclerview, new RecyclerView.State(), selectedIndex);
                }
            });
        } else {
            tabAdapter.setBooks(this.bookList);
        }
    }

    /**
     * Updates the existing book adapter in place. Every caller runs only after showAlbumInfo has
     * created bookAdapter for a non-empty list.
     */
    private void showBookList(long sourceId, List<ShelfBookListBean> books) {
        bookAdapter.setSourceId(sourceId);
        bookAdapter.setBooks(books);
    }

    private void initViews() {
        LogHelper.logPageView("HSelfAlbumInfo", "SelfAlbumInfo");
        FontUtils.applyFont(tv_album_name);
        FontUtils.applyFont(tv_npc_message);
        // Created once here. setTabBooks and the tab click handler rely on tabLayoutManager and
        // tabAdapter being present.
        tabLayoutManager = new CenterLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        tab_recyclerview.setLayoutManager(tabLayoutManager);
        tabAdapter = new AlbumBookListAdapter(this, 1);
        tab_recyclerview.setAdapter(tabAdapter);
        book_recyclerview.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    @OnClick({R.id.iv_npc, R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                LogHelper.logClick("HBooklist", "Booklist_back");
                finish();
                break;
            case R.id.iv_npc:
                LogHelper.logClick("HBooklist", "Booklist_npc");
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        // The layout whose ids the view binding looks up.
        return R.layout.activiyt_self_album_info;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The animation and the album request both restart on every resume, so the content
        // refreshes after returning from another screen. onPause pauses the animation to match.
        iv_npc.playAnimation();
        requestAlbumInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        iv_npc.pauseAnimation();
    }
}
