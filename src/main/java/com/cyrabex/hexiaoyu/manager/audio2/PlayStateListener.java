/*
 * Receives PlayManager's start time, URL and state code on each change.
 */
package com.cyrabex.hexiaoyu.manager.audio2;

/**
 * 播放状态监听
 */
public abstract class PlayStateListener {

    public abstract void onStateChanged(long startTime, String url, int state);
}
