/*
 * Speech evaluation result read from JSON. There are no setters or constructors, so values come
 * only from deserialisation; missing numbers stay 0 and missing objects or lists stay null.
 */
package com.cyrabex.hexiaoyu.model.data;

import java.util.List;

/**
 * 语音评测结果：result.overall 总分，tone 声调，fluency 流利度，details 每句/每字得分
 */
public class ChiVoiceScoreData {

    /**
     * Null when the JSON has no result object.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private int overall;
        private int tone;
        /**
         * A nested object with its own overall score and a speed value, separate from the
         * top-level overall.
         */
        private FluencyBean fluency;
        /**
         * Null when absent; each entry carries a single score.
         */
        private List<DetailsBean> details;

        public int getOverall() {
            return overall;
        }

        public int getTone() {
            return tone;
        }

        public FluencyBean getFluency() {
            return fluency;
        }

        public List<DetailsBean> getDetails() {
            return details;
        }

        public static class FluencyBean {
            private int overall;
            private int speed;

            public int getOverall() {
                return overall;
            }

            public int getSpeed() {
                return speed;
            }
        }

        public static class DetailsBean {
            private int score;

            public int getScore() {
                return score;
            }
        }
    }
}
