/*
 * Holds a camp's id, head image and name, set once by the constructor and only read afterwards.
 * equals and hashCode both cover all three fields.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.evaluation;

import java.util.Objects;

public class UserCampIdListBean {

    private long campId;
    private String headImage;
    private String campName;

    /**
     * All three values are fixed here. With no setters, the hash code cannot change while the
     * object sits in a hash set or map.
     */
    public UserCampIdListBean(long campId, String headImage, String campName) {
        this.campId = campId;
        this.headImage = headImage;
        this.campName = campName;
    }

    public long getCampId() {
        return campId;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getCampName() {
        return campName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        //在比较equal的时候，不能用instanceof 因为instanceof只会判断子类跟父类的关系，并不会严格判断类
        if (o == null || getClass() != o.getClass()) return false;
        UserCampIdListBean bean = (UserCampIdListBean) o;
        // Objects.equals boxes each campId to Long and compares by value, so equal ids match. The
        // strings treat two nulls as equal.
        return Objects.equals(campId, bean.campId) &&
               Objects.equals(headImage, bean.headImage) &&
               Objects.equals(campName, bean.campName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(campId, headImage, campName);
    }
}
