/*
 * Wraps a list of robot answers, each an index with an answer flag string. The getter is named
 * getRobotAnswerList but returns the robotList field, which may be null.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.play;

import java.io.Serializable;
import java.util.List;

public class RobotAnswerListBean implements Serializable {

    private List<RobotAnswerBean> robotList;

    public List<RobotAnswerBean> getRobotAnswerList() {
        return robotList;
    }

    public class RobotAnswerBean implements Serializable {
        private int index;
        private String answerFlag;

        public int getIndex() {
            return index;
        }

        public String getAnswerFlag() {
            return answerFlag;
        }
    }
}
