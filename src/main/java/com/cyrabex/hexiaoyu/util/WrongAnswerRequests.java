/*
 * Fire-and-forget reports of an answer to a lesson question, sent to two childCamp endpoints and
 * tagged with the camp id from UserManager. Success only writes a log line, and failures are left
 * to ResultHandler's default handling.
 */
package com.cyrabex.hexiaoyu.util;

import android.content.Context;
import android.util.Log;

import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.model.protocol.param.play.SaveWrongChoiceParams;
import com.cyrabex.hexiaoyu.model.protocol.param.play.SaveWrongWordParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;

public class WrongAnswerRequests {

    public static void saveWrongWord(final Context context, long lessonId, long questionId,
                                     String answer) {
        // The camp id is read at call time, so it is whichever camp UserManager holds when the
        // answer is sent.
        long campId = UserManager.getInstance().getCampId();
        HttpRequestClient.sendPostRequest("v1/childCamp/saveWrongWord",
                new SaveWrongWordParams(campId, lessonId, questionId, answer),
                Object.class, new HttpRequestClient.ResultHandler<Object>(context) {
                    @Override
                    public void onSuccess(Object bean) {
                        Log.d("XiaoYuRequestUtils", "requestSelectWrongWord,onSuccess");
                    }
                });
    }

    /**
     * Same request shape as saveWrongWord, but the answer is a long, sent with
     * SaveWrongChoiceParams to synUserChoice.
     */
    public static void syncUserChoice(final Context context, long lessonId, long questionId, long answer) {
        long campId = UserManager.getInstance().getCampId();
        HttpRequestClient.sendPostRequest("v1/childCamp/synUserChoice",
                new SaveWrongChoiceParams(campId, lessonId, questionId, answer),
                Object.class, new HttpRequestClient.ResultHandler<Object>(context) {
                    @Override
                    public void onSuccess(Object bean) {
                        Log.d("XiaoYuRequestUtils", "requestSelectWrongWord,onSuccess");
                    }
                });
    }

}
