/*
 * Highlights karaoke lyric lines in a KTVTextView in step with playback by polling PlayManager's
 * position from a Handler loop. restart() rewinds the line index, resets the view and schedules
 * the first check just before the first line's time. Each check then either highlights the current
 * line and moves on, or polls again shortly. All timed work shares one Handler, so stop() and
 * restart() cancel both the polling and any pending highlight clear. highlightLine() is a separate
 * path that colours lines by index, using its own search offset that reset() rewinds.
 */
package com.cyrabex.hexiaoyu.helper.popup;

import android.os.Handler;

import com.cyrabex.hexiaoyu.manager.audio2.PlayManager;
import com.cyrabex.hexiaoyu.model.data.LrcData;
import com.cyrabex.hexiaoyu.ui.view.textview.KTVTextView;

import java.util.List;

public class KtvLrcHelper {
    KTVTextView textView;
    private List<LrcData> lrcList;
    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that creates
     * this helper, and every posted runnable touches the view on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Index of the next line advanceHighlight() will highlight; only restart() rewinds it.
     */
    private int currentIndex = 0;

    private final long shortDelay = 100;
    private final long longDelay = 600;
    private int searchOffset; // 查找歌词文本时的起始位置

    public KtvLrcHelper(KTVTextView ktvTextView, List<LrcData> lrcList) {
        this.textView = ktvTextView;
        this.lrcList = lrcList;
    }

    public void restart() {
        currentIndex = 0;
        textView.resetPosition();
        // Cancels any loop left from an earlier run, so two loops never advance the same index.
        handler.removeCallbacksAndMessages(null);
        if (lrcList.size() > 0) {
            LrcData lrcData = lrcList.get(0);
            handler.postDelayed(syncRunnable, lrcData.getTime() - 10);
        }
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    private Runnable syncRunnable = new Runnable() {
        @Override
        public void run() {
            advanceHighlight();
        }
    };

    /**
     * With 10 lines, only an index of 8 or 9 highlights the last line. In every non-empty case the
     * highlight is cleared 150 ms later on the shared handler, so stop() also cancels that clear.
     */
    public void highlightLast() {
        if (lrcList == null || lrcList.size() == 0) {
            return;
        }
        // 当 currentIndex 小于歌词列表的总长度，并且大于列表长度减3时，高亮最后一行
        if (currentIndex < lrcList.size() && currentIndex > lrcList.size() - 3) {
            // 获取最后一行歌词
            LrcData lrcData = lrcList.get(lrcList.size() - 1);
            // 获取最后一行歌词的开始位置和结束位置
            int startIndex = textView.getText().toString().indexOf(lrcData.getText(), textView.getPosition());
            // The range end is inclusive: a 4-character line found at 10 gives 10..13, and a
            // 1-character line gives 10..10.
            int endPosition = startIndex;
            if (lrcData.getText().length() > 1) {
                endPosition = lrcData.getText().length() - 1 + startIndex;
            }
            // 设置最后一行歌词的位置范围
            textView.setPositionRange(startIndex, endPosition);
        }
        // 延迟150毫秒，然后清除高亮
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (textView != null) {
                    textView.clearHighlight();
                }
            }
        }, 150);
    }

    /**
     * One polling step. Once every line has been highlighted it posts nothing more, so the loop
     * ends by itself after the last line.
     */
    private void advanceHighlight() {
        if (textView == null || currentIndex >= lrcList.size()) {
            return; // 如果文本不可用或已到达歌词末尾，退出函数
        }
        LrcData lrcData = lrcList.get(currentIndex); // 获取当前歌词
        int startIndex;
        int endPosition;

        // 检查当前播放时间是否接近下一个高亮点
        if (PlayManager.getInstance().getCurrentPosition() >= lrcData.getTime() - 50) {
            // For a line timed at 3000 ms this branch runs once playback reaches 2950 ms. The next
            // check then follows 50 ms later and tests the next line.
            if (handler != null) {
                handler.postDelayed(syncRunnable, 50); // 50毫秒后继续检查播放进度
            }

            // 计算当前歌词的开始和结束位置并设置高亮
            startIndex = textView.getText().toString().indexOf(lrcData.getText(), textView.getPosition());
            endPosition = startIndex;
            if (lrcData.getText().length() > 1) {
                endPosition = lrcData.getText().length() - 1 + startIndex;
            }

            textView.setPositionRange(startIndex, endPosition); // 设置文本高亮位置范围
            currentIndex++; // 移动到下一个歌词索引
        } else {
            // 如果还未到达下一个高亮点的时间，继续监听
            if (handler != null) {
                handler.postDelayed(syncRunnable, 10); // 每10毫秒检查一次播放进度
            }
        }
    }

    // 重置searchOffset为初始值，以便进行新的高亮操作
    public void reset() {
        searchOffset = 0;
    }

    // 根据给定的索引和颜色高亮歌词字符串中的特定部分
    public void highlightLine(int index, int color) {
        // 获取TextView中的文本并去除前后的空格
        String fullText = textView.getText().toString().trim();
        // An index at or past the list size is ignored and leaves the offset unchanged.
        if (index < lrcList.size()) {
            // 获取特定索引的歌词数据
            LrcData data = lrcList.get(index);
            // 从上一个高亮位置之后开始查找歌词文本的位置
            int start = fullText.indexOf(data.getText(), searchOffset);
            if (index == 0) {
                searchOffset = start;
            }
            int end; // 结束位置变量
            // 如果歌词长度大于1，更新搜索偏移量为歌词的结束位置
            if (data.getText().length() > 1) {
                // Here the end is exclusive: a 4-character line found at 10 colours 10..14, and
                // the next search starts at 14.
                end = start + data.getText().length();
                searchOffset = end; // 更新偏移量
            } else{
                end=start+1;
                // A 1-character line moves the offset one past its match.
                searchOffset = end;
            }
            // 设置文本颜色为指定颜色
            textView.setRangeColor(start, end, color);
        }
    }
}
