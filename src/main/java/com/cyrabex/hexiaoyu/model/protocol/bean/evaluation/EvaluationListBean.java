/*
 * Describes one evaluation in a list: id, image, app, subject, name, lock flag, unfinished count,
 * background and font colors, and an error code and message. The two color getters replace any
 * stored value containing "rgb" with a fixed hex default, so neither getter returns a string
 * containing "rgb". equals and hashCode use the raw stored colors, not the substituted getter
 * results.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.evaluation;

import android.text.TextUtils;

import java.util.Objects;

public class EvaluationListBean {
    private long id;
    private String imageUrl;
    private String appName;
    private String subject;
    private String evaluationName;
    private String isLock;
    private int unFinishNum;
    private String backgroundColor;
    private String fontColor;
    //错误码
    private String code;
    //错误信息
    private String message;


    public long getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getSubject() {
        return subject;
    }

    public String getEvaluationName() {
        return evaluationName;
    }

    /**
     * Returns the stored lock flag as a string, unchanged; no conversion to boolean happens here.
     */
    public String isLock() {
        return isLock;
    }

    public int getUnFinishNum() {
        return unFinishNum;
    }

    public String getBackgroundColor() {
        // backgroundColor must be non-null here, since contains is called on it directly. Any
        // value containing "rgb", such as "rgb(1,2,3)" or "rgba(0,0,0,0)", becomes white
        // "#FFFFFF", while "#FF8800" passes through unchanged.
        if (backgroundColor.contains("rgb")) {
            return "#FFFFFF";
        } else
            return backgroundColor;
    }

    public String getFontColor() {
        // Works the same as the background rule but falls back to black "#000000"; fontColor must
        // be non-null.
        if (fontColor.contains("rgb")) {
            return "#000000";
        } else
            return fontColor;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also accepts subclass instances and returns false for null, so no separate
        // null check is needed.
        if (!(o instanceof EvaluationListBean)) {
            return false;
        }
        EvaluationListBean tempBean = (EvaluationListBean) o;
        // TextUtils.equals treats two nulls as equal. The colors compare on the stored fields, so
        // "rgb(0,0,0)" and "rgb(1,1,1)" differ even though both getBackgroundColor calls return
        // "#FFFFFF".
        return (id == tempBean.id) && (unFinishNum == tempBean.unFinishNum) &&
                TextUtils.equals(imageUrl, tempBean.imageUrl) &&
                TextUtils.equals(appName, tempBean.appName) &&
                TextUtils.equals(subject, tempBean.subject) &&
                TextUtils.equals(evaluationName, tempBean.evaluationName) &&
                TextUtils.equals(backgroundColor, tempBean.backgroundColor) &&
                TextUtils.equals(fontColor, tempBean.fontColor) &&
                TextUtils.equals(isLock, tempBean.isLock) &&
                TextUtils.equals(code, tempBean.code) &&
                TextUtils.equals(message, tempBean.message);
    }

    @Override
    public int hashCode() {
        // Hashes the same eleven fields that equals compares, keeping equal beans on equal hash
        // codes.
        return Objects.hash(id, unFinishNum, imageUrl, appName, subject, evaluationName, backgroundColor,
                fontColor, isLock, code, message);
    }
}
