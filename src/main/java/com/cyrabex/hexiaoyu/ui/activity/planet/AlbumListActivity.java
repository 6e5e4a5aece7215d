/*
 * Shows a horizontal list of albums under a header with the child's avatar and name. onCreate
 * calls initView, which sets fonts, loads the background at screen size without caching, and fills
 * the header from UserManager's baby info. initView also attaches the adapter with a horizontal
 * layout manager. Each onResume posts to the library index endpoint, and showAlbums writes the
 * read count and hands the album list plus one empty trailing item to the adapter. The back button
 * finishes the screen.
 */
package com.cyrabex.hexiaoyu.ui.activity.planet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.util.StatusBarUtil;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.manager.WrapContentLinearLayoutManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.newbie.GetBabyInfoBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.planet.AlbumListItemBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.planet.AlbumsBean;
import com.cyrabex.hexiaoyu.model.protocol.param.NoDataParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.adapter.planet.AlbumListAdapter;

import java.util.List;

public class AlbumListActivity extends QLActivity {
    @BindView(R.id.iv_bg)
    ImageView iv_bg;

    @BindView(R.id.iv_user_head)
    ImageView iv_user_head;

    @BindView(R.id.tv_user_name)
    TextView tv_user_name;

    @BindView(R.id.tv_num)
    TextView tv_num;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    /**
     * Created in initView during onCreate, before onResume triggers the first load, so showAlbums
     * can always use it.
     */
    private AlbumListAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, AlbumListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activiyt_album_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setLightMode(getWindow());
    }

    /**
     * Runs on every resume, so counts and albums are fetched again each time the screen returns.
     */
    private void loadAlbums() {
        HttpRequestClient.sendPostRequest("v1/library/index",
                new NoDataParams(), AlbumsBean.class, new HttpRequestClient.ResultHandler(this) {
                    @Override
                    public void onSuccess(Object result) {
                        showAlbums((AlbumsBean) result);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // Only delegates to the handler's default failure behaviour.
                        super.onFailure(t);
                    }
                });
    }

    public void showAlbums(AlbumsBean bean) {
        // The count is wrapped in the fixed Chinese label, so a read count of 3 shows "读完3本".
        tv_num.setText("读完" + bean.getReadNum() + "本");

        // trailing empty item for the adapter's extra cell
        List<AlbumListItemBean> albumList = bean.getAlbumList();
        // This mutates the list returned by the bean in place, so that list must allow add.
        albumList.add(new AlbumListItemBean());
        adapter.setAlbums(albumList);
    }


    private void initView() {

        LogHelper.logEvent("HAlbumList", "AlbumList");

        TextView tv_title = findViewById(R.id.tv_title);
        FontUtils.setBold(tv_title);
        FontUtils.setBold(tv_user_name);
        // The background skips both memory and disk cache and is decoded at the screen's width and
        // height.
        Glide.with(this).load(Integer.valueOf(R.mipmap.ic_album_list_bg))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(ScreenUtil.getScreenWidth(this),ScreenUtil.getScreenHeight(this))
                .into(iv_bg);

        GetBabyInfoBean babyInfo = UserManager.getInstance().getBabyInfo();
        // The male default is used only when sex equals "male"; any other value, including null,
        // gets the girl default as the placeholder.
        int defaultResId = TextUtils.equals(UserManager.getInstance().getBabyInfo().getSex(), "male") ? R.mipmap.ic_boy_default : R.mipmap.ic_girl_default;
        // The default drawable is the placeholder shown for the head image.
        ImageLoader2.loadImageWithPlaceholder(iv_user_head, babyInfo.getHeadImage(), defaultResId);
        tv_user_name.setText(babyInfo.getName());

        adapter = new AlbumListAdapter(this);
        // The list scrolls horizontally and is not reversed.
        recyclerview.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerview.setAdapter(adapter);
    }


    /**
     * Wired to iv_back by the view binding class, which forwards clicks through a debouncing
     * listener.
     */
    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadAlbums();
    }
}
