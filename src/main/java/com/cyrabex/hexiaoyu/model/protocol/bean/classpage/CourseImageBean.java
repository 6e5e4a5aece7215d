/*
 * Getter-only data read from JSON for the course completion poster; strings and the list are null
 * when absent, and day and date default to 0.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.classpage;

import java.util.List;

/**
 * 完课海报：status 为 "Y" 时弹出，images 为海报图，url 生成二维码
 */
public class CourseImageBean {

    private String status;
    private int day;
    private String title;
    private String content;
    private List<String> images;
    private String userName;
    private long date;
    private String url;

    public String getStatus() {
        return status;
    }

    public int getDay() {
        return day;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImages() {
        return images;
    }

    public String getUserName() {
        return userName;
    }

    public long getDate() {
        return date;
    }

    public String getUrl() {
        return url;
    }
}
