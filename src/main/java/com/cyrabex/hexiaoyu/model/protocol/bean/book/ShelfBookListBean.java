/*
 * One book on a shelf: its ids, names, images, payment and display type, plus read and trial
 * state. The two string flags hasRead and trailReading become booleans through their getters.
 * trailPages stays a string, unlike the long trailPages in BookDetailBean.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.book;

import android.text.TextUtils;

public class ShelfBookListBean {
    private long shelfId;
    private String hasRead; // Y 已读
    private String trailReading;// Y 试读过

    private String bookName;// 绘本名称
    private long bookId; // 绘本的Id
    private String bookCode;
    private String bookType; // 绘本类型

    private String coverUrl;
    private String bigImage;
    private String trailPages; // 试读的页数
    private String subTitle; // 副标题

    private String prizeName;//绘本获奖信息
    private String payType;//支付方式

    private String showType;//展示类型
    /**
     * A separate string from trailReading; nothing in this class combines the two.
     */
    private String ellaTrailStatus;//试读状态

    public String getBigImage() {
        return bigImage;
    }

    public String getBookCode() {
        return bookCode;
    }

    public long getBookId() {
        return bookId;
    }

    public boolean getHasRead() {
        return TextUtils.equals(hasRead, "Y");
    }

    /**
     * Same rule as getHasRead: true only for exactly "Y", so null or "N" means no trial reading is
     * marked.
     */
    public boolean getTrailReading() {
        return TextUtils.equals(trailReading, "Y");
    }

    public String getPrizeName() {
        return prizeName;
    }

    public String getBookName() {
        return bookName;
    }

    public String getBookType() {
        return bookType;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getPayType() {
        return payType;
    }

    public long getShelfId() {
        return shelfId;
    }

    public String getShowType() {
        return showType;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTrailPages() {
        return trailPages;
    }

    public String getEllaTrailStatus() {
        return ellaTrailStatus;
    }
}
