/*
 * VIP user summary whose getters format some values for display. Duration in minutes is split into
 * hour and minute strings, and the expiry timestamp is rendered as a yyyy-MM-dd date through
 * DateUtils.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.book;

import com.cyrabex.hexiaoyu.util.DateUtils;

/**
 * VIP Bean
 *
 */
public class VipBean {
    private String    headImg;//头像
    private String    userName;//用户名
    private String    isVip;//是否VIP
    private long      overTime;//到期时间
    private String    type;//Vip类型
    private long      picBookNum;//读完的绘本数
    private long      duration;//阅读时长（分钟）

    public long getDuration() {
        return duration;
    }

    /**
     * Integer division: a duration of 135 gives "2" here, and getMinute gives "15".
     */
    public String getHour(){
        return duration/60+"";
    }

    public String getMinute(){
        return duration%60+"";
    }

    public String getType() {
        return type;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getIsVip() {
        return isVip;
    }

    public String getOverTime() {
        return DateUtils.format(overTime,"yyyy-MM-dd");
    }

    public long getPicBookNum() {
        return picBookNum;
    }


    public String getUserName() {
        return userName;
    }
}
