/*
 * Holds one album entry of an album list, with its books grouped into nested BookListBean entries,
 * each wrapping ShelfBookListBean items.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.planet;

import com.google.gson.annotations.Expose;
import com.cyrabex.hexiaoyu.model.protocol.bean.book.ShelfBookListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑列表 item
 */
public class AlbumListItemBean {

    private String backgroundImage;
    private String icon;
    private long id;

    private long limitDay;

    private String name;
    private String status;
    private String obtainingWay;
    /**
     * Boxed Long, so this can be null, whereas the primitive id and limitDay read 0 when absent.
     */
    private Long expireTime;
    private String ruleUrl;
    private int readNum;

    private int totalNum;

    private String isMembership;

    private List<BookListBean> bookList;

    private String readAllBook;
    private String vipSkuUrl;


    @Expose
    private boolean isCheck;


    private boolean isEmpty;

    public String getIcon() {
        return icon;
    }

    public int getReadNum() {
        return readNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public String getObtainingWay() {
        return obtainingWay;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    /**
     * Never returns null: an absent list is replaced by a new empty ArrayList stored back into the
     * field, so later calls return that same list and items added to it are kept.
     */
    public List<BookListBean> getBookList() {
        if (bookList == null) {
            return bookList = new ArrayList<>();
        }
        return bookList;
    }

    public Long getExpireTime() {
        return expireTime;
    }

    public long getId() {
        return id;
    }

    public long getLimitDay() {
        return limitDay;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getRuleUrl() {
        return ruleUrl;
    }

    public String getReadAllBook() {
        return readAllBook;
    }

    public String getIsMembership() {
        return isMembership;
    }

    public String getVipSkuUrl() {
        return vipSkuUrl;
    }

    public static class BookListBean {

        /**
         * Selection flag for one book group, set through setCheck apart from the album's own flag.
         */
        @Expose
        private boolean isCheck;

        private long id;
        private String name;

        private List<ShelfBookListBean> books;

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * Unlike getBookList, returns the field as is, so it can be null.
         */
        public List<ShelfBookListBean> getBooks() {
            return books;
        }
    }
}
