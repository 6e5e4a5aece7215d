/*
 * Highlights timed text segments in a KTVTextView so that they keep pace with PlayManager's
 * playback progress. startTextTimer resets the view and schedules a first check just before the
 * first segment's time. updatePlayText then polls: once progress is within 50 ms of the current
 * segment, it highlights that segment's text and rechecks after 50 ms, and otherwise it retries
 * after 10 ms. All work is posted on one Handler, so removeCallbacksAndMessages(null) cancels
 * every pending check.
 */
package com.cyrabex.hexiaoyu.helper.playpage;

import android.os.Handler;

import com.cyrabex.hexiaoyu.manager.play.PlayManager;
import com.cyrabex.hexiaoyu.model.data.LrcData;
import com.cyrabex.hexiaoyu.ui.view.textview.KTVTextView;

import java.util.List;

public class UpdatePlayTextHelper {

    private static final String TAG = "UpdatePlayTextHelper";

    private Handler mHandler = new Handler();
    KTVTextView words_tv;
    private List<LrcData> mLrcDataList;
    private int mAlreadyUpdateIndex = 0;
    private long mSumFixValue;
    private final long MIN_FIX_VALUE = 100;
    private final long MAX_FIX_VALUE = 600;

    public UpdatePlayTextHelper(KTVTextView words_tv, List<LrcData> lrcDataList) {
        this.words_tv = words_tv;
        mLrcDataList = lrcDataList;
    }

    public void startTextTimer() {
        mAlreadyUpdateIndex = 0;
        words_tv.resetPosition();
        mHandler.removeCallbacksAndMessages(null);
        if (mLrcDataList.size() > 0) {
            LrcData lrcData = mLrcDataList.get(0);
            // Segment times are compared directly with player progress and are used as delays in
            // milliseconds.
            mHandler.postDelayed(mDelayRunnable, lrcData.getTime() - 10);
        }
    }

    public void stopTextTimer() {
        mHandler.removeCallbacksAndMessages(null);
    }

    public void setTextToComlete() {
        if (mLrcDataList == null || mLrcDataList.size() == 0) {
            return;
        }
        // Only when the index is one of the last two entries. For example, with 5 entries this
        // means index 3 or 4; the final segment is then highlighted before the highlight is
        // cleared 150 ms later.
        if (mAlreadyUpdateIndex < mLrcDataList.size() && mAlreadyUpdateIndex > mLrcDataList.size() - 3) {
            LrcData lrcData = mLrcDataList.get(mLrcDataList.size() - 1);
            int startPos = words_tv.getText().toString().indexOf(lrcData.getText(), words_tv.getPosition());
            int endPos = startPos;
            if (lrcData.getText().length() > 1) {
                endPos = startPos + (lrcData.getText().length() - 1);
            }
            words_tv.setPositionRange(startPos, endPos);
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (words_tv != null) {
                    words_tv.clearHighlight();
                }
            }
        }, 150);
    }

    private Runnable mDelayRunnable = new Runnable() {
        @Override
        public void run() {
            updatePlayText();
        }
    };

    private void updatePlayText() {
        if (words_tv == null || mAlreadyUpdateIndex >= mLrcDataList.size()) {
            return;
        }
        // 没有唱到下一个位置
        LrcData lrcData = mLrcDataList.get(mAlreadyUpdateIndex);
        long progress = PlayManager.getInstance().getProgress();
        if (progress >= lrcData.getTime() - 50) {
            if (mHandler != null) {
                mHandler.postDelayed(mDelayRunnable, 50);
            }
            // The search starts at the view's current position, so repeated words match the next
            // occurrence. The range is inclusive: "hello" found at 10 highlights 10 to 14.
            int startPos = words_tv.getText().toString().indexOf(lrcData.getText(), words_tv.getPosition());
            int endPos = startPos;
            if (lrcData.getText().length() > 1) {
                endPos = startPos + (lrcData.getText().length() - 1);
            }
            words_tv.setPositionRange(startPos, endPos);
            mAlreadyUpdateIndex++;
        } else {
            if (mHandler != null) {
                mHandler.postDelayed(mDelayRunnable, 10);
            }
        }
    }

    private long fixTimeDuration(long durantion) {
        long result = 100;
        if (durantion < 100 && durantion > 0) {
            long difference = 100 - durantion;
            mSumFixValue += difference;
        } else if (durantion > 600) {
            result = durantion - mSumFixValue;
            mSumFixValue = 0;
        } else {
            result = durantion;
        }
        return result;
    }
}
