/*
 * Baby profile data: head image, name, birthday, a separate babyBirthday, sex, grade and age. The
 * string getters except babyBirthday replace null with an empty string and store it. Grade is
 * stored as a code and shown as a Chinese label: setGrade converts label to code with toGradeMark
 * and getGrade converts back with toGradeName.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.newbie;

import android.text.TextUtils;

/**
 * Class Note:
 * 回显宝贝信息
 */
public class GetBabyInfoBean {

    private String headImage;
    private String name;
    private String birthday;
    private String babyBirthday;
    private String sex;
    /**
     * 小班：A1，中班：A2，大班：A3，一至六年级：B1,B2,B3,B4,B5,B6
     */
    private String grade;
    /**
     * age is set separately; nothing here derives it from either birthday field.
     */
    private int age;

    /**
     * Unlike the other string getters, this one may return null.
     */
    public String getBabyBirthday() {
        return babyBirthday;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getHeadImage() {
        // Storing the replacement means later reads see "" even before any setter runs.
        if (headImage == null) {
            headImage = "";
        }
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getName() {
        if (name == null) {
            name = "";
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBirthday() {
        if (birthday == null) {
            birthday = "";
        }
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSex() {
        if (sex == null) {
            sex = "";
        }
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * 取 汉字的
     */
    public String getGrade() {
        return toGradeName(grade);
    }

    /**
     * 设 grade的时候把汉字转成码
     */
    public void setGrade(String grade) {
        // Expects a label, not a code: setGrade("中班") stores "A2" and getGrade returns "中班", but
        // setGrade("A2") matches no label, stores "B6" and getGrade returns "六年级".
        this.grade = toGradeMark(grade);
    }

    /**
     * 汉字 转码：
     * 小班：A1，中班：A2，大班：A3，一至六年级：B1,B2,B3,B4,B5,B6
     */
    public static String toGradeMark(String grade) {
        // Null or empty input gives "", which toGradeName in turn maps back to "".
        if (TextUtils.isEmpty(grade)) {
            return "";
        }
        if (TextUtils.equals(grade, "小班")) {
            return "A1";
        }
        if (TextUtils.equals(grade, "中班")) {
            return "A2";
        }
        if (TextUtils.equals(grade, "大班")) {
            return "A3";
        }
        if (TextUtils.equals(grade, "一年级")) {
            return "B1";
        }
        if (TextUtils.equals(grade, "二年级")) {
            return "B2";
        }
        if (TextUtils.equals(grade, "三年级")) {
            return "B3";
        }
        if (TextUtils.equals(grade, "四年级")) {
            return "B4";
        }
        if (TextUtils.equals(grade, "五年级")) {
            return "B5";
        }
        if (TextUtils.equals(grade, "六年级")) {
            return "B6";
        }
        // Any label not listed above falls back to B6, the highest grade.
        return "B6";
    }

    /**
     * 码 转 汉字：
     * 小班：A1，中班：A2，大班：A3，一至六年级：B1,B2,B3,B4,B5,B6
     */
    private String toGradeName(String grade) {
        if (TextUtils.isEmpty(grade)) {
            return "";
        }
        if (TextUtils.equals(grade, "A1")) {
            return "小班";
        }
        if (TextUtils.equals(grade, "A2")) {
            return "中班";
        }
        if (TextUtils.equals(grade, "A3")) {
            return "大班";
        }
        if (TextUtils.equals(grade, "B1")) {
            return "一年级";
        }
        if (TextUtils.equals(grade, "B2")) {
            return "二年级";
        }
        if (TextUtils.equals(grade, "B3")) {
            return "三年级";
        }
        if (TextUtils.equals(grade, "B4")) {
            return "四年级";
        }
        if (TextUtils.equals(grade, "B5")) {
            return "五年级";
        }
        if (TextUtils.equals(grade, "B6")) {
            return "六年级";
        }
        // Any unknown code likewise reads as 六年级.
        return "六年级";
    }
}
