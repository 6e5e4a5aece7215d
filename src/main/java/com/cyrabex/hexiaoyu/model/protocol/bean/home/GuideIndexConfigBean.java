/*
 * Holds guide page settings as read-only strings: a wx number, teacher name and head image, button
 * style, subject and a program list. Implementing Serializable lets instances travel through
 * standard Java serialization, for example in an Android Bundle.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.home;

import java.io.Serializable;

public class GuideIndexConfigBean implements Serializable {
    /**
     * Both constant values are lowercase, so an equals comparison against a button style string
     * must match that case exactly.
     */
    public static final String btn_coupon = "coupon";
    public static final String btn_teacher = "teacher";
    /**
     * wxNum : 2. WXCODE. 3.TEACHER(老师公众号)4.userperm(用户截图oss地址)
     * buttonStyle : 1.LQ
     * subject : 数学
     * listProgarm : [1,2,3,4,5]
     */

    private String wxNum;
    private String teacherName;
    private String teacherHeadImg;
    private String buttonStyle;
    private String subject;
    /**
     * listProgarm is kept as a single String, not a parsed list. A value like [1,2,3,4,5] is
     * returned as text by the getter, unchanged.
     */
    private String listProgarm;

    public String getWxNum() {
        return wxNum;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherHeadImg() {
        return teacherHeadImg;
    }

    public String getButtonStyle() {
        return buttonStyle;
    }

    public String getSubject() {
        return subject;
    }

    public String getListProgarm() {
        return listProgarm;
    }
}
