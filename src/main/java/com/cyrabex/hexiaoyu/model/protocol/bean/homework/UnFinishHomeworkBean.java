/*
 * Holds a list of courses whose homework is unfinished. Each course has an id, an image, a name, a
 * test status and a homework type. Both classes implement Serializable, so the whole structure can
 * pass through Java serialization.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.homework;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and changing
 * fields changes it; serializing also needs the runtime List to be serializable, as ArrayList is.
 */
public class UnFinishHomeworkBean implements Serializable {
    private List<UnfinishedHomeworkCourseBean> unfinishedHomeworkCourseVos;

    public List<UnfinishedHomeworkCourseBean> getUnfinishedHomeworkCourseVos() {
        return unfinishedHomeworkCourseVos;
    }

    public static class UnfinishedHomeworkCourseBean implements Serializable {
        private long courseId;
        private String headImage;
        private String name;
        private String testStatus;
        private String homeworkType;

        public long getCourseId() {
            return courseId;
        }

        public String getName() {
            return name;
        }

        public String getHeadImage() {
            return headImage;
        }

        public String getTestStatus() {
            return testStatus;
        }

        public String getHomeworkType() {
            return homeworkType;
        }
    }
}
