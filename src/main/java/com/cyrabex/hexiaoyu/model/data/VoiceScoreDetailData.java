/*
 * Copies four scores out of a ChiVoiceScoreData result when it is constructed.
 */
package com.cyrabex.hexiaoyu.model.data;

public class VoiceScoreDetailData {

    private int overall;
    private int tone;
    private int speed;
    private int foverall;

    public VoiceScoreDetailData(ChiVoiceScoreData chiVoiceScoreData) {
        ChiVoiceScoreData.ResultBean bean = chiVoiceScoreData.getResult();
        // If there is no result, all four fields keep their default of 0.
        if (null != bean) {
            overall = bean.getOverall();
            tone = bean.getTone();
            speed = bean.getFluency().getSpeed();
            foverall = bean.getFluency().getOverall();
        }
    }

}
