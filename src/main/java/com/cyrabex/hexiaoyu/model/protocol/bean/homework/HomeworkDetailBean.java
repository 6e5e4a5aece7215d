/*
 * Wraps a single homework detail object. The detail carries a coaching video, the homework type, a
 * completion status, a guide audio url, a description and a separate status. Every field except
 * the coaching video has both a getter and a setter.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.homework;

public class HomeworkDetailBean {
    /**
     * Can be null until it is set or filled; a chained call like getHomeworkDetailVo().getStatus()
     * then throws NullPointerException.
     */
    private HomeworkDetailVoBean homeworkDetailVo;

    public HomeworkDetailVoBean getHomeworkDetailVo() {
        return homeworkDetailVo;
    }

    public void setHomeworkDetailVo(HomeworkDetailVoBean homeworkDetailVo) {
        this.homeworkDetailVo = homeworkDetailVo;
    }

    /**
     * A static nested class, so code can build one on its own and pass it to setHomeworkDetailVo.
     */
    public static class HomeworkDetailVoBean {
        /*指导视频*/
        private String homeworkCoachVideo;
        /*作业类型*/
        private String homeworkType;
        /*作业状态*/
        private String homeworkCompleteStatus;
        /*引导语*/
        private String guideAudioUrl;
        /*作业描述*/
        private String homeworkDescription;
        /**
         * Kept apart from homeworkCompleteStatus; the two strings are set on their own and nothing
         * keeps them consistent.
         */
        private String status;

        /**
         * Has no setter, so only code that writes the field directly can change the video.
         */
        public String getHomeworkCoachVideo() {
            return homeworkCoachVideo;
        }

        public String getHomeworkType() {
            return homeworkType;
        }

        public void setHomeworkType(String homeworkType) {
            this.homeworkType = homeworkType;
        }

        public String getHomeworkCompleteStatus() {
            return homeworkCompleteStatus;
        }

        public void setHomeworkCompleteStatus(String homeworkCompleteStatus) {
            this.homeworkCompleteStatus = homeworkCompleteStatus;
        }

        public String getGuideAudioUrl() {
            return guideAudioUrl;
        }

        public void setGuideAudioUrl(String guideAudioUrl) {
            this.guideAudioUrl = guideAudioUrl;
        }

        public String getHomeworkDescription() {
            return homeworkDescription;
        }

        public void setHomeworkDescription(String homeworkDescription) {
            this.homeworkDescription = homeworkDescription;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
