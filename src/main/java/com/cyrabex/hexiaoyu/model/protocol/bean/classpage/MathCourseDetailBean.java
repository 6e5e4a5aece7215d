/*
 * Read-only model of a course page: a title, a header image, course and star counts, a topic id
 * and type, and a list of modules. Each module carries display text, colours, an icon, a jump URL,
 * a code, and two flags for finished and unlocked. Only getters exist, and primitives default to
 * false or 0 when unset.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.classpage;

import java.util.List;

public class MathCourseDetailBean {
    /**
     * Returned as stored, so it is null when never set.
     */
    private List<CourseTaskEntity> modules;
    private String courseTitle;
    private String courseHeadImg;
    private int courseNum;
    private int starNum;
    private long topicId;
    private int topicType;

    public int getTopicType() {
        return topicType;
    }

    public long getTopicId() {
        return topicId;
    }

    public int getCourseNum() {
        return courseNum;
    }

    public int getStarNum() {
        return starNum;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getCourseHeadImg() {
        return courseHeadImg;
    }

    public List<CourseTaskEntity> getModules() {
        return modules;
    }

   public static class CourseTaskEntity {

        private String moduleTitle; //模块标题
        private String moduleIcon; //模块icon
        private String moduleSubtitle; //模块子标题
        private boolean isFinish; //是否完成模块
        private boolean unlock; //是否解锁
        private String bgColor; //背景颜色
        private String textColor; //标题颜色
        private String jumpUrl; //跳转url-h5
        private String moduleCode; //模块代码
        /**
         * The only colour field without an inline note, read like the others through its getter.
         */
        private String borderColor;

       public String getBgColor() {
           return bgColor;
       }

       public String getTextColor() {
           return textColor;
       }

       public String getBorderColor() {
           return borderColor;
       }

       public boolean isFinish() {
           return isFinish;
       }

       public boolean isUnlock() {
           return unlock;
       }

       public String getJumpUrl() {
           return jumpUrl;
       }

       public String getModuleCode() {
           return moduleCode;
       }

       public String getModuleIcon() {
           return moduleIcon;
       }

       public String getModuleSubtitle() {
           return moduleSubtitle;
       }

       public String getModuleTitle() {
           return moduleTitle;
       }

    }
}
