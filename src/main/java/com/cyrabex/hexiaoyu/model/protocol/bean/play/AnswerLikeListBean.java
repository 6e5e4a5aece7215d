/*
 * Holds a list of answers, each with its audio url, duration, author details and like state; the
 * like count and status can be rewritten locally, and isPlaying tracks playback per item.
 * getAnswerLikeList never returns null, replacing an absent list with a stored empty ArrayList.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.play;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class AnswerLikeListBean {
    private List<AnswerLikeBean> answerLikeList;

    public List<AnswerLikeBean> getAnswerLikeList() {
        if (answerLikeList == null) {
            return answerLikeList = new ArrayList<>();
        }
        return answerLikeList;
    }

    public static class AnswerLikeBean {
        private Long taskAnswerId;
        private Long userId;
        private double duration;
        private String headImg;
        private String url;
        private String babyName;
        private int likeNum;
        private String likeStatus;
        private int userAge;

        @Expose
        private boolean isPlaying;

        /**
         * True only when likeStatus equals the exact text Y; TextUtils.equals handles null, so a
         * missing status reads as not liked, and a lowercase y also reads false.
         */
        public boolean isLike() {
            return TextUtils.equals(likeStatus, "Y");
        }

        public void setLikeStatus(String likeStatus) {
            this.likeStatus = likeStatus;
        }

        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        public boolean isPlaying() {
            return isPlaying;
        }

        public void setPlaying(boolean playing) {
            isPlaying = playing;
        }

        public Long getTaskAnswerId() {
            return taskAnswerId;
        }

        public Long getUserId() {
            return userId;
        }

        public double getDuration() {
            return duration;
        }

        /**
         * Rounds up before truncating to long: 3.2 gives 4, 3.0 stays 3, and -1.5 gives -1.
         */
        public long getLongDuration() {
            return (long) Math.ceil(duration);
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getUrl() {
            return url;
        }

        public String getBabyName() {
            return babyName;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public String getLikeStatus() {
            return likeStatus;
        }

        public int getUserAge() {
            return userAge;
        }
    }
}
