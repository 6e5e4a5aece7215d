/*
 * Topic listing with a flag for whether any topic was bought, plus groups of type TopicsBean. Each
 * group has a title, a type and its own list of SubjectTopicChildBean entries, so the data nests
 * two levels deep with both lists named topics.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.main;

import java.util.List;

public class SubjectTopicBean {

    private boolean hasTopicBuy;
    private List<TopicsBean> topics;

    public boolean isHasTopicBuy() {
        return hasTopicBuy;
    }

    public List<TopicsBean> getTopics() {
        return topics;
    }

    public static class TopicsBean {

        private String title;
        private String type;
        /**
         * Null when absent; neither level supplies an empty-list default.
         */
        private List<SubjectTopicChildBean> topics;

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public List<SubjectTopicChildBean> getTopics() {
            return topics;
        }
    }
}
