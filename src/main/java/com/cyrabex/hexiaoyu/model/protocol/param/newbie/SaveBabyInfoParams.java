/*
 * Holds a child's profile values for a save request: user id, head image, name, birthday, sex and
 * grade.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.newbie;

/**
 * 保存孩子信息
 */
public class SaveBabyInfoParams {


    /**
     * Birthday, sex and grade are stored exactly as the caller formats them, because the
     * constructor does no parsing or checking.
     */
    public SaveBabyInfoParams(long userId, String headImage, String name, String birthday, String sex, String grade) {
        this.userId = userId;
        this.headImage = headImage;
        this.name = name;
        this.birthday = birthday;
        this.sex = sex;
        this.grade = grade;
    }

    private long userId;
    private String headImage;
    private String name;
    private String birthday;
    private String sex;
    private String grade;
}
