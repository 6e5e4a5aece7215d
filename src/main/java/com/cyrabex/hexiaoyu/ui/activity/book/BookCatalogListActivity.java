/*
 * Lists books filtered by a three-level category tree. The catalog is fetched once: its first
 * level fills a horizontal tab row, the selected branch's second and third levels fill two
 * four-column grids, and books for the chosen ids fill a three-column grid. Selection is held as
 * three indices into catalogList plus the category ids derived from them. A tab click clears the
 * old check flags, moves the indices, re-applies flags and ids through applyCheckedCategories,
 * then calls loadBookList, which builds its request from those ids. A membership query decides
 * whether the bottom advertisement image shows.
 */
package com.cyrabex.hexiaoyu.ui.activity.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.manager.WrapContentLinearLayoutManager;
import com.cyrabex.hexiaoyu.manager.ad.AdConfig;
import com.cyrabex.hexiaoyu.model.protocol.bean.book.BookCatalogBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.book.ShelfBookListBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.book.VipBean;
import com.cyrabex.hexiaoyu.model.protocol.param.NoDataParams;
import com.cyrabex.hexiaoyu.model.protocol.param.book.CategoryBookListParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.activity.web.WebViewBrowserActivity;
import com.cyrabex.hexiaoyu.ui.adapter.book.BookCatalogAdapter;
import com.cyrabex.hexiaoyu.ui.adapter.book.ShelfBookListItemAdapter;
import com.cyrabex.hexiaoyu.ui.view.recyclerview.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部书籍 Activity
 */
public class BookCatalogListActivity extends QLActivity {
    @BindView(R.id.recyclerview_tab)
    RecyclerView recyclerview_tab;
    @BindView(R.id.recyclerview_tab1)
    RecyclerView recyclerview_tab1;
    @BindView(R.id.recyclerview_tab2)
    RecyclerView recyclerview_tab2;
    @BindView(R.id.recyclerview_books)
    RecyclerView recyclerview_books;
    @BindView(R.id.bottom_advertisement_iv)
    ImageView bottom_advertisement_iv;
    @BindView(R.id.iv_empty)
    ImageView iv_empty;
    @BindView(R.id.tv_second)
    View tv_second;

    private BookCatalogAdapter tabAdapter;
    private BookCatalogAdapter subTabAdapter;
    private BookCatalogAdapter thirdTabAdapter;
    private ShelfBookListItemAdapter bookListAdapter;

    /**
     * Replaced wholesale by the catalog response; the beans' check flags mark the current
     * selection at each level and are toggled in place.
     */
    private List<BookCatalogBean> catalogList = new ArrayList<BookCatalogBean>();
    /**
     * These ids are sent to getCategoryBookList; applyCheckedCategories sets a level and every
     * deeper level to 0 when that level has no entry at its stored index.
     */
    private long firstCategoryId;
    private long secondCategoryId;
    private long thirdCategoryId;
    /**
     * Positions within catalogList, within the chosen first-level entry's children, and within the
     * chosen second-level entry's children; all start at 0, so the first branch is selected when
     * the catalog loads.
     */
    private int firstIndex;
    private int secondIndex;
    private int thirdIndex;

    public static void start(Context context) {
        Intent intent = new Intent(context, BookCatalogListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_books;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adapters are created before either request is sent, so both callbacks find them in
        // place.
        LogHelper.logEvent("bookCatalog");
        initViews();
        loadVipInfo();
        loadCatalog();
    }


    private void loadVipInfo() {
        HttpRequestClient.sendPostRequest("v1/membership/getMembershipUserInfo", new NoDataParams(),
                VipBean.class, new HttpRequestClient.ResultHandler(this) {
                    @Override
                    public void onSuccess(Object data) {
                        VipBean vipBean = (VipBean) data;
                        handleVipInfo(vipBean);
                    }

                    public void handleVipInfo(VipBean vipBean) {
                        UserManager.getInstance().setVipBean(vipBean);
                        String vipStatus = vipBean.getIsVip();
                        // Only the exact value "N" shows the ad; "Y", any other value or null
                        // hides it.
                        if (TextUtils.equals("N", vipStatus)) {
                            bottom_advertisement_iv.setVisibility(View.VISIBLE);
                            ImageLoader2.loadImage(bottom_advertisement_iv, AdConfig.getInstance().getImageUrl());
                        } else {
                            bottom_advertisement_iv.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Clears the check flag of the current first-level entry and returns its id. When firstIndex
     * is past the end of the list, nothing changes and 0 is returned.
     */
    private long uncheckFirstCategory() {
        if (firstIndex < catalogList.size()) {
            catalogList.get(firstIndex).setCheck(false);
            return catalogList.get(firstIndex).getId();
        }
        return 0;
    }

    /**
     * Precondition: firstIndex lies within catalogList.
     */
    private void uncheckSecondCategory() {
        // Does nothing when the first-level entry has no children or secondIndex is past their
        // end, so leaving a shorter branch cannot go out of range here.
        if (catalogList.get(firstIndex).getChildren() != null
                && secondIndex < catalogList.get(firstIndex).getChildren().size()) {
            catalogList.get(firstIndex).getChildren().get(secondIndex).setCheck(false);
        }
    }

    private void uncheckThirdCategory() {
        // A null child list counts as size 0, so the third-level lookup runs only when a
        // second-level entry exists at secondIndex.
        int secondSize = catalogList.get(firstIndex).getChildren() == null ? 0
                : catalogList.get(firstIndex).getChildren().size();
        if (secondSize != 0 && (secondIndex < secondSize)) {
            if (catalogList.get(firstIndex).getChildren().get(secondIndex).getChildren() != null
                    && thirdIndex < catalogList.get(firstIndex).getChildren().get(secondIndex).getChildren().size()) {
                catalogList.get(firstIndex).getChildren().get(secondIndex).getChildren().get(thirdIndex)
                        .setCheck(false);
            }
        }
    }

    private void initViews() {
        recyclerview_tab.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tabAdapter = new BookCatalogAdapter(this, new CategorySelectListener());
        recyclerview_tab.setAdapter(tabAdapter);

        // Both sub-level grids show four entries per row, while the first level scrolls
        // horizontally.
        recyclerview_tab1.setLayoutManager(new GridLayoutManager(this, 4));
        subTabAdapter = new BookCatalogAdapter(this, new CategorySelectListener());
        recyclerview_tab1.setAdapter(subTabAdapter);

        recyclerview_tab2.setLayoutManager(new GridLayoutManager(this, 4));
        thirdTabAdapter = new BookCatalogAdapter(this, new CategorySelectListener());
        recyclerview_tab2.setAdapter(thirdTabAdapter);

        bookListAdapter = new ShelfBookListItemAdapter(this, 1, 0);
        recyclerview_books.setLayoutManager(new GridLayoutManager(this, 3));
        // The gap between the three book columns is half the width left after the two dimension
        // resources are taken from the screen width. For example, a 1080 px screen with dimensions
        // of 945 and 120 px leaves 15 px, so each gap is Math.round(7.5) = 8 px.
        float itemWidth = (int) (ScreenUtil.getScreenWidth(this) - getResources().getDimension(R.dimen
                .dp_315) - getResources().getDimension(R.dimen.dp_40));
        recyclerview_books.addItemDecoration(new GridSpacingItemDecoration(3, Math.round(itemWidth / 2), false));
        recyclerview_books.setAdapter(bookListAdapter);
        recyclerview_books.setNestedScrollingEnabled(false);

    }

    /**
     * Marks the entries at the three stored indices as checked, copies their ids into the id
     * fields, and hands each level's list to its adapter with level 1, 2 or 3, the same values
     * CategorySelectListener branches on. When a level has no entry at its index, its id and every
     * deeper id become 0, the deeper adapters get empty lists and tv_second is hidden. For
     * example, a first-level entry with no children leaves secondCategoryId and thirdCategoryId at
     * 0. If firstIndex is past the end of the catalog, nothing changes, ids included.
     */
    private void applyCheckedCategories() {
        if (firstIndex < catalogList.size()) {
            catalogList.get(firstIndex).setCheck(true);
            firstCategoryId = catalogList.get(firstIndex).getId();
            tabAdapter.setData(1, catalogList);
            List<BookCatalogBean> childrenList = catalogList.get(firstIndex).getChildren();
            if (childrenList != null && (secondIndex < childrenList.size())) {
                childrenList.get(secondIndex).setCheck(true);
                secondCategoryId = childrenList.get(secondIndex).getId();
                subTabAdapter.setData(2, childrenList);
                List<BookCatalogBean> thirdCatalogList = childrenList.get(secondIndex).getChildren();
                if (thirdCatalogList != null && (thirdIndex < thirdCatalogList.size())) {
                    thirdCatalogList.get(thirdIndex).setCheck(true);
                    thirdCategoryId = thirdCatalogList.get(thirdIndex).getId();
                    thirdTabAdapter.setData(3, thirdCatalogList);
                    // tv_second shows only when the selected second-level entry has a third-level
                    // entry at thirdIndex.
                    tv_second.setVisibility(View.VISIBLE);
                } else {
                    tv_second.setVisibility(View.GONE);
                    thirdCategoryId = 0;
                    thirdTabAdapter.setData(3, new ArrayList<BookCatalogBean>());
                }
            } else {
                secondCategoryId = 0;
                thirdCategoryId = 0;
                subTabAdapter.setData(2, new ArrayList<BookCatalogBean>());
                thirdTabAdapter.setData(3, new ArrayList<BookCatalogBean>());
                tv_second.setVisibility(View.GONE);
            }
        }
    }

    private void loadCatalog() {
        HttpRequestClient.sendPostRequest("v1/membership/getBookCatalogList", new NoDataParams(),
                new TypeToken<List<BookCatalogBean>>() {
                }.getType(), new HttpRequestClient.ResultHandler(this) {
                    @Override
                    public void onSuccess(Object data) {
                        List<BookCatalogBean> catalogList = (List<BookCatalogBean>) data;
                        handleCatalogs(catalogList);
                    }

                    public void handleCatalogs(List<BookCatalogBean> catalogList) {
                        // The field is replaced before applyCheckedCategories reads it. The ids
                        // that call sets must be in place before loadBookList builds its request
                        // parameters.
                        BookCatalogListActivity.this.catalogList = catalogList;
                        applyCheckedCategories();
                        loadBookList();
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                    }
                });
    }

    private void loadBookList() {
        // Each call shows the loading state, and both the success and the failure path hide it
        // again.
        showLoading();
        HttpRequestClient.sendPostRequest("v1/membership/getCategoryBookList", new CategoryBookListParams
                        (firstCategoryId, secondCategoryId, thirdCategoryId),
                new TypeToken<List<ShelfBookListBean>>() {
                }.getType(), new HttpRequestClient.ResultHandler(this) {
                    @Override
                    public void onSuccess(Object data) {
                        List<ShelfBookListBean> bookList = (List<ShelfBookListBean>) data;
                        handleBookList(bookList);
                    }

                    public void handleBookList(List<ShelfBookListBean> bookList) {
                        BookCatalogListActivity.this.hideLoading();
                        // An empty result shows the empty image and hides the grid but leaves the
                        // adapter as it was, so the previous books stay in it unseen.
                        if (bookList.size() == 0) {
                            iv_empty.setVisibility(View.VISIBLE);
                            recyclerview_books.setVisibility(View.GONE);
                        } else {
                            iv_empty.setVisibility(View.GONE);
                            recyclerview_books.setVisibility(View.VISIBLE);
                            bookListAdapter.setBooks(bookList);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                        BookCatalogListActivity.this.hideLoading();
                    }
                });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_advertisement_iv:
                // A tap that ClickThrottle2 reports as too fast is dropped before it is logged or
                // the page opens.
                if (ClickThrottle2.isFastClick()) {
                    return;
                }
                LogHelper.logEvent("bookCatalog", "click_VIPallbook_open");
                WebViewBrowserActivity.start(this, AdConfig.getInstance().getJumpUrl());
                break;
        }
    }

    /**
     * Each of the three tab adapters gets its own instance; the level argument picks which indices
     * move.
     */
    private class CategorySelectListener implements BookCatalogAdapter.OnCatalogClickListener {
        @Override
        public void onCatalogClick(int level, int position) {
            if (level == 1) {
                // Old flags are cleared while the indices still point at the previous selection;
                // moving the indices first would leave those entries checked. A first-level tap
                // resets both deeper indices to 0, so tapping position 2 selects entry 2, its
                // first child and that child's first child.
                uncheckFirstCategory();
                uncheckSecondCategory();
                uncheckThirdCategory();
                firstIndex = position;
                secondIndex = 0;
                thirdIndex = 0;
            } else if (level == 2) {
                // A second-level tap keeps firstIndex and resets only thirdIndex; any level other
                // than 1 or 2 is handled as a third-level tap.
                uncheckSecondCategory();
                uncheckThirdCategory();
                secondIndex = position;
                thirdIndex = 0;
            } else {
                uncheckThirdCategory();
                thirdIndex = position;
            }
            applyCheckedCategories();
            // The ids are logged as applyCheckedCategories left them, so a level with nothing
            // selected is logged as 0.
            LogHelper.logEvent("bookCatalog", "click_VIPclassification", firstCategoryId + "", secondCategoryId +
                    "", thirdCategoryId + "", "");
            loadBookList();
        }
    }
}
