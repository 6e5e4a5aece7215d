/*
 * Collects one learning action's record field by field through setters, since there is no
 * constructor with arguments. Every field is a boxed or reference type, so any setter that is
 * never called leaves its field null. Counts, score, time and subject are all independent; nothing
 * checks that they agree.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.play;

public class ActionRecordReqParams {

    private String actionContent;
    private String actionType;
    private Long chapterModuleContentId;
    private Integer correctCount;
    private Integer errorCount;
    private Boolean isMistakes;
    private Boolean isTrue;
    private Integer score;
    private Long spendTime;
    private String subject;
    private Integer successiveScore;

    public void setActionContent(String actionContent) {
        this.actionContent = actionContent;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setChapterModuleContentId(Long chapterModuleContentId) {
        this.chapterModuleContentId = chapterModuleContentId;
    }

    public void setCorrectCount(Integer correctCount) {
        this.correctCount = correctCount;
    }

    public void setErrorCount(Integer errorCount) {
        this.errorCount = errorCount;
    }

    /**
     * This setter is named without the "is" prefix but writes isMistakes, so callers must call
     * setMistakes to fill that field.
     */
    public void setMistakes(Boolean mistakes) {
        isMistakes = mistakes;
    }

    /**
     * Likewise, setTrue is the only way to fill isTrue.
     */
    public void setTrue(Boolean aTrue) {
        isTrue = aTrue;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public void setSpendTime(Long spendTime) {
        this.spendTime = spendTime;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setSuccessiveScore(Integer successiveScore) {
        this.successiveScore = successiveScore;
    }
}
