/*
 * Raw score fields are filled through setters; setData then turns overall, tone, fluency-overall
 * and speed into 1-to-5 ratings stored in the all* fields. The raw values must be set before
 * setData is called, since the all* getters only return what the last setData call computed.
 */
package com.cyrabex.hexiaoyu.model.data;

public class EndVoiceScoreDetailData {

    private int allOverall;
    private int allSpeed;
    private int allTone;
    private int allFoverall;

    private int score;
    private int overall;
    private int tone;
    private int speed;
    private int foverall;


    /**
     * maxNum divides every raw total, so it must be nonzero or an ArithmeticException is thrown.
     * The division is integer, and the resulting average is divided by 20.0 and rounded up:
     * overall 340 with maxNum 4 gives 85, then 4.25, then 5; any average of 90 or more maps
     * straight to 5.
     */
    public void setData(int maxNum){
        if (overall/maxNum>=90){
            allOverall=5;
        }else {
            allOverall=( (int) Math.ceil(overall/maxNum/20.0));
        }

        if (tone/maxNum>=90){
            allTone=5;
        }else {
            allTone= ( (int) Math.ceil(tone/maxNum/20.0));
        }

        if (foverall/maxNum>=90){
            allFoverall=5;
        }else {
            allFoverall= ( (int) Math.ceil(foverall/maxNum/20.0));
        }
        // Speed is rated as stored, without dividing it by maxNum.
        allSpeed=getSpeed_5(getSpeed());
    }


    public int getAllOverall() {
        return allOverall;
    }

    public int getAllSpeed() {
        return allSpeed;
    }

    public int getAllTone() {
        return allTone;
    }

    public int getAllFoverall() {
        return allFoverall;
    }


    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getOverall() {
        return overall;
    }

    public void setOverall(int overall) {
        this.overall = overall;
    }

    public int getTone() {
        return tone;
    }

    public void setTone(int tone) {
        this.tone = tone;
    }

    public int getSpeed() {
        return speed;
    }

    /**
     * Speeds from 1 to 299 score 5 minus the whole steps of 30 they lie from 150, using integer
     * division: 200 gives 50/30 = 1, so 4; 299 gives 1. Any other speed, including 0 or a negative
     * value, returns 2.
     */
    public int getSpeed_5(int speed) {
        if (speed > 0 && speed < 300) {
            return (int) Math.ceil((5 - (Math.abs(speed - 150) / 30)));
        } else {
            return 2;
        }
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getFoverall() {
        return foverall;
    }

    public void setFoverall(int foverall) {
        this.foverall = foverall;
    }

}
