/*
 * Holds names or paths of sound prompts plus a FollowBean of encouragement clips grouped into
 * score bands, each clip a SpeechConfigBean pairing text with an audio path. FollowBean's
 * constructor fills all eight bands with built-in entries. The four non-end bands get two or three
 * entries each, and one entry is picked at random on every get call. The four end bands hold one
 * entry each and are returned as whole lists. The top-level getters only return stored strings.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.config;

import java.util.ArrayList;
import java.util.List;

public class AudioConfigDataBean {

    /**
     * Null unless set, because getFollowList does not create a default FollowBean.
     */
    private FollowBean followList;

   //语音播报
    private String followAndReadSound;
    private String videoAndReadSound;
    private String writeSound;
    private String videoAndReadTask;
    private String videoAndReadAudio;
    private String wordWrongSound;
    private String wordsRightSound;
    private String drawSound;
    private String right;
    private String wrong;

    public FollowBean getFollowList() {
        return followList;
    }

    public String getRight() {
        return right;
    }

    public String getWrong() {
        return wrong;
    }

    public String getFollowAndReadSound() {
        return followAndReadSound;
    }

    public String getVideoAndReadSound() {
        return videoAndReadSound;
    }

    public String getWriteSound() {
        return writeSound;
    }

    public String getVideoAndReadTask() {
        return videoAndReadTask;
    }

    public String getVideoAndReadAudio() {
        return videoAndReadAudio;
    }

    public String getWordWrongSound() {
        return wordWrongSound;
    }

    public String getWordsRightSound() {
        return wordsRightSound;
    }

    public String getDrawSound() {
        return drawSound;
    }

    public static class FollowBean{
        /**
         * Initialised at declaration, so each list exists before the constructor body adds its
         * entries.
         */
        private List<SpeechConfigBean> thirtyList = new ArrayList<>();
        private List<SpeechConfigBean> sixtyList = new ArrayList<>();
        private List<SpeechConfigBean> ninetyList = new ArrayList<>();
        private List<SpeechConfigBean> hundredList = new ArrayList<>();

        private List<SpeechConfigBean> endThirtyList = new ArrayList<>();
        private List<SpeechConfigBean> endSixtyList = new ArrayList<>();
        private List<SpeechConfigBean> endNinetyList = new ArrayList<>();
        private List<SpeechConfigBean> endHundredList = new ArrayList<>();

        /**
         * Picks a random index as (int)(size * Math.random()). Math.random is in [0,1), so the
         * index never reaches size. With 2 entries, 0.4 gives 0.8 and index 0, while 0.6 gives 1.2
         * and index 1. An empty list would make get(0) throw IndexOutOfBoundsException.
         */
        public SpeechConfigBean getThirtyList() {
            return thirtyList.get((int) (thirtyList.size()*Math.random()));
        }

        /**
         * Same random pick over three entries: for example, 0.7 times 3 is 2.1, giving index 2.
         */
        public SpeechConfigBean getSixtyList() {
            return sixtyList.get((int) (sixtyList.size()*Math.random()));
        }

        public SpeechConfigBean getNinetyList() {
            return ninetyList.get((int) (ninetyList.size()*Math.random()));
        }

        public SpeechConfigBean getHundredList() {
            return hundredList.get((int) (hundredList.size()*Math.random()));
        }

        /**
         * Returns the live list rather than one random entry, unlike the four getters above, and
         * it holds a single entry after construction.
         */
        public List<SpeechConfigBean> getEndThirtyList() {
            return endThirtyList;
        }

        public List<SpeechConfigBean> getEndSixtyList() {
            return endSixtyList;
        }

        public List<SpeechConfigBean> getEndNinetyList() {
            return endNinetyList;
        }

        public List<SpeechConfigBean> getEndHundredList() {
            return endHundredList;
        }

        /**
         * Seeds all eight lists with fixed texts and relative paths under audio/, so every random
         * getter has a non-empty list to pick from after construction.
         */
        public FollowBean() {

            thirtyList.add(new SpeechConfigBean("大声读出来","audio/thirty_tips2.mp3"));
            thirtyList.add(new SpeechConfigBean("你可以的，加油","audio/thirty_tips1.mp3"));

            sixtyList.add(new SpeechConfigBean("又进步了","audio/sixty_tips1.mp3"));
            sixtyList.add(new SpeechConfigBean("声音真好听","audio/sixty_tips2.mp3"));
            sixtyList.add(new SpeechConfigBean("可以更好","audio/sixty_tips3.mp3"));

            ninetyList.add(new SpeechConfigBean("接近完美","audio/ninety_tips1.mp3"));
            ninetyList.add(new SpeechConfigBean("为你鼓掌","audio/ninety_tips2.mp3"));
            ninetyList.add(new SpeechConfigBean("相当不错","audio/ninety_tips3.mp3"));

            hundredList.add(new SpeechConfigBean("太棒啦","audio/hundred_tips1.mp3"));
            hundredList.add(new SpeechConfigBean("好极了","audio/hundred_tips2.mp3"));
            hundredList.add(new SpeechConfigBean("真厉害","audio/hundred_tips3.mp3"));

            endThirtyList.add(new SpeechConfigBean("继续加油","audio/end_thirty_tips.mp3"));
            endSixtyList.add(new SpeechConfigBean("不错，保持哦","audio/end_sixty_tips.mp3"));
            endNinetyList.add(new SpeechConfigBean("你真棒","audio/end_ninety_tips.mp3"));
            endHundredList.add(new SpeechConfigBean("真厉害","audio/end_hundred_tips.mp3"));
        }
    }

    /**
     * Pairs a display text with an audio path; both are set only through the constructor, since
     * there are no setters.
     */
    public static class SpeechConfigBean{
        private String text;
        private String url;

        public SpeechConfigBean(String text, String url) {
            this.text = text;
            this.url = url;
        }

        public String getText() {
            return text;
        }

        public String getUrl() {
            return url;
        }
    }

}
