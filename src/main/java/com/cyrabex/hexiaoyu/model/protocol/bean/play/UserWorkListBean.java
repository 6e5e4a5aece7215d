/*
 * Wraps one work list: course image, share url, work type, description, background music, and a
 * list of entries each with a question, image url and answer url. Both nested types are inner
 * classes, so each instance is tied to an enclosing UserWorkListBean.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.play;

import java.util.ArrayList;
import java.util.List;

public class UserWorkListBean {
    private UserWorkListVo userWorkListVo;

    /**
     * Returned as is, so it can be null; only the entry list below falls back to an empty list.
     */
    public UserWorkListVo getUserWorkListVo() {
        return userWorkListVo;
    }

    public class UserWorkListVo {
        private String courseHeadImg;
        private String shareUrl;
        private String workType;
        private String poemBgMusic;
        private String workDesc;
        private List<UserWorkEntity> userWorkEntityList;

        /**
         * Replaces an absent list with a stored empty ArrayList, so callers can iterate without a
         * null check.
         */
        public List<UserWorkEntity> getUserWorkEntityList() {
            if (userWorkEntityList == null) {
                return userWorkEntityList = new ArrayList<>();
            }
            return userWorkEntityList;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public String getCourseHeadImg() {
            return courseHeadImg;
        }

        public String getWorkType() {
            return workType;
        }

        public String getWorkDesc() {
            return workDesc;
        }

        public String getPoemBgMusic() {
            return poemBgMusic;
        }
    }

    public class UserWorkEntity {
        private String question;
        private String imageUrl;
        private String babyAnswerUrl;

        public String getQuestion() {
            return question;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getBabyAnswerUrl() {
            return babyAnswerUrl;
        }
    }
}
