/*
 * Read-only model of one lesson: name, images, theme, several display and type strings, and a list
 * of task sections. Each CourseTaskEntity holds display data, star counts, scores and a finish
 * status. getFinishStatus turns the status string into a boolean, and getBackground never returns
 * null. The score and status setters are the only way to change a section after it is built.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.classpage;

import android.text.TextUtils;

import java.util.List;

public class CourseDetailBean {

    private String name;//课次名
    private String headImage;//图片地址
    /**
     * Returned as stored, so it is null when never set.
     */
    private List<CourseTaskEntity> courseTaskEntityList;
    private String audition;
    private String pvType;
    private int sort;
    private int pv;
    private String h5Url;

    private String theme;//背景图

    private String themeShow;

    private String pvShow;

    public int getSort() {
        return sort;
    }

    public int getPv() {
        return pv;
    }

    public String getName() {
        return name;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getAudition() {
        return audition;
    }

    public String getPvType() {
        return pvType;
    }

    public List<CourseTaskEntity> getCourseTaskEntityList() {
        return courseTaskEntityList;
    }

    public String getH5Url() {
        return h5Url;
    }

    public String getTheme() {
        return theme;
    }

    public String getThemeShow() {
        return themeShow;
    }

    public String getPvShow() {
        return pvShow;
    }

   /**
    * Shares its simple name with MathCourseDetailBean.CourseTaskEntity in the same package, so
    * code using both must qualify it with its outer class.
    */
   public static class CourseTaskEntity {

        private long courseTaskId;
        private String taskName;//小节名称
        private int sort;//排序
        private String headImage;//图片url
        private String background;//背景图
        /**
         * Primitive star counts default to 0 when unset.
         */
        private int maxStar;
        private int finishStar;
        private String finishStatus;//完成状态，Y 已完成
        private int taskTotalScore;//分数总分
        private int taskAlreadyScore;//已经完成的分数

       public void setFinishStatus(String finishStatus) {
           this.finishStatus = finishStatus;
       }
       /**
        * Uses TextUtils.equals, which tolerates null: "Y" gives true, while "N", a lowercase "y"
        * or null all give false.
        */
       public boolean getFinishStatus(){
           return TextUtils.equals(finishStatus,"Y");
       }

        public int getMaxStar() {
            return maxStar;
        }

        public int getFinishStar() {
            return finishStar;
        }

        public long getCourseTaskId() {
            return courseTaskId;
        }

        public String getHeadImage() {
            return headImage;
        }

        public String getTaskName() {
            return taskName;
        }

        /**
         * Replaces a null background with an empty string and keeps it, so later calls return the
         * same value and callers need no null check.
         */
        public String getBackground() {
            if (background == null) {
                background = "";
            }
            return background;
        }

        public int getSort() {
            return sort;
        }

        public int getTaskTotalScore() {
            return taskTotalScore;
        }

        /**
         * Together with setTaskAlreadyScore, lets callers update the scores of an existing section
         * in place.
         */
        public void setTaskTotalScore(int taskTotalScore) {
            this.taskTotalScore = taskTotalScore;
        }

        public int getTaskAlreadyScore() {
            return taskAlreadyScore;
        }

        public void setTaskAlreadyScore(int taskAlreadyScore) {
            this.taskAlreadyScore = taskAlreadyScore;
        }
    }
}
