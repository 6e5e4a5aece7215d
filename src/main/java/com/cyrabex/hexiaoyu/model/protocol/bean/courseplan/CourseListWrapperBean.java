/*
 * Models one row of a course list for a RecyclerView diff, holding a course entry, an evaluation
 * entry, a share image, a theme and an item type. The static COURSE_LIST callback decides both
 * identity and content by equals. equals compares all five fields and, through them, calls the
 * nested beans' own equals.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.courseplan;

import androidx.recyclerview.widget.DiffUtil;

import java.util.Objects;

public class CourseListWrapperBean {
    public static DiffUtil.ItemCallback<CourseListWrapperBean> COURSE_LIST = new DiffUtil.ItemCallback<CourseListWrapperBean>() {
        @Override
        public boolean areItemsTheSame(CourseListWrapperBean oldItem, CourseListWrapperBean newItem) {
            // Rows with equal fields are matched across updates. Rows whose fields differ are
            // treated as removed and inserted.
            return oldItem.equals(newItem);
        }

        // DiffUtil asks this only for pairs that areItemsTheSame has already matched, and both
        // methods use the same equals, so it returns true for every pair it sees.
        @Override
        public boolean areContentsTheSame(CourseListWrapperBean oldItem, CourseListWrapperBean newItem) {
            return oldItem.equals(newItem);
        }
    };

    private CourseListEntityBean courseListEntity;
    private EvaluationEntity evaluationEntity;
    private String shareImg;
    private String theme;
    private String itemType;

    public CourseListEntityBean getCourseListEntity() {
        return courseListEntity;
    }

    /**
     * The setters change fields that equals reads, so altering a row already handed to a diff
     * changes how it compares.
     */
    public void setCourseListEntity(CourseListEntityBean courseListEntity) {
        this.courseListEntity = courseListEntity;
    }

    public EvaluationEntity getEvaluationEntity() {
        return evaluationEntity;
    }

    public void setEvaluationEntity(EvaluationEntity evaluationEntity) {
        this.evaluationEntity = evaluationEntity;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    /**
     * Null-safe on all five fields; two rows with no course entry and equal other fields are
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        CourseListWrapperBean that = (CourseListWrapperBean) o;
        return Objects.equals(courseListEntity, that.courseListEntity)
                && Objects.equals(evaluationEntity, that.evaluationEntity)
                && Objects.equals(shareImg, that.shareImg) && Objects.equals(theme, that.theme)
                && Objects.equals(itemType, that.itemType);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields as equals, and the nested beans contribute their own
        // hashCode.
        return Objects.hash(courseListEntity, evaluationEntity, shareImg, theme, itemType);
    }
}
