/*
 * Picture-book detail model holding book info, series reading progress, trial-reading data, a
 * preview list and bottom-tab modules. No setter or constructor assigns the fields, so they keep
 * Java defaults (null, 0, false) unless filled from outside this class. Most getters return a
 * field unchanged; getHasRead is the exception, turning the Y/other string flag into a boolean.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.book;

import android.text.TextUtils;

import java.util.List;

/**
 * 绘本详情，绘本信息
 */
public class BookDetailBean {
    private long id;
    private String bookCode;
    private String coverUrl;
    private String bookName;//绘本名
    private String bookIntroduction;//绘本简介
    private long bookPages;//绘本的总页数
    private long bookScore;//绘本总得分
    private String hasRead;//用户是否读过，Y 表示已读
    private String subTitle;//副标题
    private String prizeName;//绘本获奖信息
    private String bigImage;//绘本大图
    private String payType;//支付方式
    private String type;//类别
    private long listItemId;//排行榜对应的itemid
    private String threeCategory;//细分种类名

    private List<String> previewList;//精华页 预览

    private List<Module> modules;//绘本详情；底部Tab

    private boolean isAuth;
    private String bookListName;//系列绘本名称
    private String ellaTrailStatus;//试读状态

    private int bookListNum;//系列绘本已读的数量
    private int bookNum;//系列绘本总数
    private long trailPages;//试读页数

    public List<Module> getModules() {
        return modules;
    }

    public long getListItemId() {
        return listItemId;
    }

    public String getType() {
        return type;
    }

    /**
     * TextUtils.equals accepts null, so a missing hasRead gives false. Any value other than
     * exactly "Y", such as "y" or "N", also reads as not read.
     */
    public boolean getHasRead() {
        return TextUtils.equals(hasRead, "Y");
    }

    public String getPrizeName() {
        return prizeName;
    }

    public String getBigImage() {
        return bigImage;
    }

    public String getBookCode() {
        return bookCode;
    }

    public String getBookIntroduction() {
        return bookIntroduction;
    }

    public String getBookName() {
        return bookName;
    }

    public long getBookPages() {
        return bookPages;
    }

    public long getBookScore() {
        return bookScore;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public long getId() {
        return id;
    }

    public String getPayType() {
        return payType;
    }

    /**
     * Returns the stored list itself, which may be null; unlike VIPShipResourseBean, no empty list
     * is substituted here.
     */
    public List<String> getPreviewList() {
        return previewList;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getThreeCategory() {
        return threeCategory;
    }

    public long getTrailPages() {
        return trailPages;
    }

    /**
     * One bottom tab of the detail page: a display name, a code and a target string, all
     * read-only.
     */
    public static class Module {
        private String name;
        private String code;
        private String target;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public String getTarget() {
            return target;
        }
    }

    public String getBookListName() {
        return bookListName;
    }

    public int getBookListNum() {
        return bookListNum;
    }

    public int getBookNum() {
        return bookNum;
    }

    public boolean isAuth() {
        return isAuth;
    }

    public String getEllaTrailStatus() {
        return ellaTrailStatus;
    }
}
