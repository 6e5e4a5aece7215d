/*
 * Course-level data: course id and title, camp id, activation status, theme type, purchase and
 * lock-alert flags, start time, pilot-plate media with a video list, and a list of
 * CourseCatalogRspData. Everything is read-only except getCourseCatalogRsp. That getter replaces a
 * missing list with an empty ArrayList and stores it, so callers can iterate without a null check,
 * and any items they add stay on the bean.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.main;

import com.cyrabex.hexiaoyu.model.data.CourseCatalogRspData;

import java.util.ArrayList;
import java.util.List;

public class CourseCatalogsBean {

    /**
     * courseId : 100102
     * courseTitle : 训练营测试课程0912
     * campId : 1015
     * activeStatus : not_start
     * themeType : test
     */

    private Long courseId;
    private String courseTitle;
    private Long campId;
    private String activeStatus;
    private String themeType;
    private List<CourseCatalogRspData> courseCatalogRsp;
    private boolean isBuy;
    private String pilotPlateName;
    private String pilotPlateHeadImage;
    private String pilotPlateVideoUrl;
    private String videoType;
    private List<PlateVideoBean> videoList;
    /**
     * Primitive, so a missing value reads as 0.
     */
    private long startTime;
    private boolean isOneLockAlert;

    public String getPilotPlateName() {
        return pilotPlateName;
    }

    public String getPilotPlateHeadImage() {
        return pilotPlateHeadImage;
    }

    public String getPilotPlateVideoUrl() {
        return pilotPlateVideoUrl;
    }

    public String getVideoType() {
        return videoType;
    }

    public List<PlateVideoBean> getVideoList() {
        return videoList;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isOneLockAlert() {
        return isOneLockAlert;
    }

    public boolean isBuy() {
        return isBuy;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public Long getCourseId() {
        return courseId;
    }

    public Long getCampId() {
        return campId;
    }

    public List<CourseCatalogRspData> getCourseCatalogRsp() {
        // The first call on a bean whose list is absent stores a new empty list; later calls
        // return that same instance.
        if (null == courseCatalogRsp) {
            courseCatalogRsp = new ArrayList<>();
        }
        return courseCatalogRsp;
    }

    public String getActiveStatus() {
        return activeStatus;
    }

    public String getThemeType() {
        return themeType;
    }
}
