/*
 * Describes one course in a course list: ids, scores, counts, lock and unlock data, status
 * strings, images, a jump URL and homework fields. It is read-only through getters. equals and
 * hashCode cover the same 28 of its 32 fields, so instances compare by value, which is how the
 * wrapper row's diff callback uses them.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.courseplan;

import java.util.Objects;

public class CourseListEntityBean {

    private String authStatus;
    /**
     * campId is a boxed Long, unlike the primitive ids, so it can be null. equals compares it with
     * Objects.equals rather than ==, which for Long would compare references.
     */
    private Long campId;
    private String classType;
    private int courseAlreadyScore;
    private int courseNum;
    private int courseTotalScore;
    private int courseType;
    private String gameType;
    private String headImg;
    private String homeworkCompleteStatus;
    private String homeworkType;
    private long id;
    /**
     * The boolean flags keep an is prefix in the field name, and their getters reuse it: isAuth()
     * returns isAuth, while unlock is read through isUnlock().
     */
    private boolean isAuth;
    private boolean isGame;
    private boolean isLatest;
    private boolean isOpen;
    private String jumpUrl;
    private String learnStatus;
    private int lockType;
    private int mistakeCount;
    private String senceName;
    private String shareImg;
    private String startStatus;
    private String testActivityType;
    private String testStatus;
    private String title;
    private boolean unlock;
    private long unlockTime;
    /**
     * These four homework fields are the ones that equals and hashCode skip.
     */
    private String homeworkStatus;
    private String homeworkNewType;
    private String homeworkH5ReportUrl;
    private String homeworkVersion;

    /**
     * Getters only; the class has no setters, so values come from whatever built the object.
     */
    public String getHomeworkVersion() {
        return homeworkVersion;
    }

    public String getHomeworkNewType() {
        return homeworkNewType;
    }

    public String getHomeworkH5ReportUrl() {
        return homeworkH5ReportUrl;
    }

    public String getHomeworkStatus() {
        return homeworkStatus;
    }

    public String getAuthStatus() {
        return authStatus;
    }

    public Long getCampId() {
        return campId;
    }

    public String getClassType() {
        return classType;
    }

    public int getCourseAlreadyScore() {
        return courseAlreadyScore;
    }

    public int getCourseNum() {
        return courseNum;
    }

    public int getCourseTotalScore() {
        return courseTotalScore;
    }

    public int getCourseType() {
        return courseType;
    }

    public String getGameType() {
        return gameType;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getHomeworkCompleteStatus() {
        return homeworkCompleteStatus;
    }

    public String getHomeworkType() {
        return homeworkType;
    }

    public long getId() {
        return id;
    }

    public boolean isAuth() {
        return isAuth;
    }

    public boolean isGame() {
        return isGame;
    }

    public boolean isLatest() {
        return isLatest;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getLearnStatus() {
        return learnStatus;
    }

    public int getLockType() {
        return lockType;
    }

    public int getMistakeCount() {
        return mistakeCount;
    }

    public String getSenceName() {
        return senceName;
    }

    public String getShareImg() {
        return shareImg;
    }

    public String getStartStatus() {
        return startStatus;
    }

    public String getTestActivityType() {
        return testActivityType;
    }

    public String getTestStatus() {
        return testStatus;
    }

    public String getTitle() {
        return title;
    }

    public boolean isUnlock() {
        return unlock;
    }

    public long getUnlockTime() {
        return unlockTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // The check uses getClass() rather than instanceof, so an instance of a subclass never
        // equals an instance of this class, and null returns false.
        if (o == null || getClass() != o.getClass())
            return false;

        CourseListEntityBean that = (CourseListEntityBean) o;
        // The 13 primitive fields are checked with == first, then the 15 reference fields with
        // null-safe Objects.equals, so two null titles count as equal. homeworkStatus,
        // homeworkNewType, homeworkH5ReportUrl and homeworkVersion are not compared: two beans
        // that differ only there are equal, and the wrapper's diff callback reports no change for
        // them.
        return courseAlreadyScore == that.courseAlreadyScore && courseNum == that.courseNum
                && courseTotalScore == that.courseTotalScore && courseType == that.courseType
                && id == that.id && isAuth == that.isAuth && isGame == that.isGame
                && isLatest == that.isLatest && isOpen == that.isOpen && lockType == that.lockType
                && mistakeCount == that.mistakeCount && unlock == that.unlock
                && unlockTime == that.unlockTime && Objects.equals(authStatus, that.authStatus)
                && Objects.equals(campId, that.campId) && Objects.equals(classType, that.classType)
                && Objects.equals(gameType, that.gameType) && Objects.equals(headImg, that.headImg)
                && Objects.equals(homeworkCompleteStatus, that.homeworkCompleteStatus)
                && Objects.equals(homeworkType, that.homeworkType) && Objects.equals(jumpUrl, that.jumpUrl)
                && Objects.equals(learnStatus, that.learnStatus) && Objects.equals(senceName, that.senceName)
                && Objects.equals(shareImg, that.shareImg) && Objects.equals(startStatus, that.startStatus)
                && Objects.equals(testActivityType, that.testActivityType)
                && Objects.equals(testStatus, that.testStatus) && Objects.equals(title, that.title);
    }

    @Override
    public int hashCode() {
        // Hashes the same 28 fields as equals, so equal beans get equal hashes; a field added to
        // one method must go into the other. Objects.hash boxes each primitive into a new varargs
        // array on every call.
        return Objects.hash(courseAlreadyScore, courseNum, courseTotalScore, courseType, id, isAuth, isGame,
                isLatest, isOpen, lockType, mistakeCount, unlock, unlockTime, authStatus, campId, classType,
                gameType, headImg, homeworkCompleteStatus, homeworkType, jumpUrl, learnStatus, senceName,
                shareImg, startStatus, testActivityType, testStatus, title);
    }
}
