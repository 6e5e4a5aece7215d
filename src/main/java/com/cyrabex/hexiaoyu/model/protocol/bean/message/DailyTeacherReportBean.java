/*
 * Teacher's daily report: a star count, a configuration flag, a commented flag, a tag group and
 * feedback text, all Serializable so the whole object can be passed at once. getTagList hands back
 * a non-null TagListBean, whose five lists come from JSON keys "1" to "5".
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.message;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DailyTeacherReportBean implements Serializable {
    private int starNum;
    private boolean ifConfig;
    private boolean isCommented;
    private TagListBean tagList;
    private String feedback;

    public boolean isIfConfig() {
        return ifConfig;
    }

    public void setIfConfig(boolean ifConfig) {
        this.ifConfig = ifConfig;
    }

    /**
     * isIsCommented and isCommented both return the same field.
     */
    public boolean isIsCommented() {
        return isCommented;
    }

    public void setIsCommented(boolean isCommented) {
        this.isCommented = isCommented;
    }

    public boolean isCommented() {
        return isCommented;
    }

    /**
     * Creates an empty TagListBean when none was set and keeps it; its five lists are still null
     * in that case, so callers must check them.
     */
    public TagListBean getTagList() {
        if (tagList == null) {
            tagList = new TagListBean();
        }
        return tagList;
    }

    public int getStarNum() {
        return starNum;
    }

    public String getFeedback() {
        return feedback;
    }

    public static class TagListBean implements Serializable{
        /**
         * Gson maps JSON key "1" onto firstTags and so on through "5" for fifthTags; for example
         * {"1":["a"],"3":["b"]} fills firstTags and thirdTags and leaves the other three null.
         */
        @SerializedName("1")
        private List<String> firstTags;
        @SerializedName("2")
        private List<String> secondTags;
        @SerializedName("3")
        private List<String> thirdTags;
        @SerializedName("4")
        private List<String> fourthTags;
        @SerializedName("5")
        private List<String> fifthTags;

        public List<String> getFirstTags() {
            return firstTags;
        }

        public void setFirstTags(List<String> firstTags) {
            this.firstTags = firstTags;
        }

        public List<String> getSecondTags() {
            return secondTags;
        }

        public void setSecondTags(List<String> secondTags) {
            this.secondTags = secondTags;
        }

        public List<String> getThirdTags() {
            return thirdTags;
        }

        public void setThirdTags(List<String> thirdTags) {
            this.thirdTags = thirdTags;
        }

        public List<String> getFourthTags() {
            return fourthTags;
        }

        public void setFourthTags(List<String> fourthTags) {
            this.fourthTags = fourthTags;
        }

        public List<String> getFifthTags() {
            return fifthTags;
        }

        public void setFifthTags(List<String> fifthTags) {
            this.fifthTags = fifthTags;
        }
    }
}
