/*
 * Callback type that PlayManager calls on each status change, passing the current item id, the url
 * and one of the status codes declared here.
 */
package com.cyrabex.hexiaoyu.manager.play;

public abstract class OnPlayStatusChange {
    public static final int START = 1;//播放
    public static final int PAUSE = 2;//暂停
    public static final int STOP = 3;//严格意义上不是停止，需要记录进度，只是使用stop
    public static final int COMPLETE = 4;//播放完毕
    public static final int LOADING = 5;//快进，快退
    public static final int ERROR = 6;//错误
    public static final int BUFFERING_START = 7;//缓冲开始
    public static final int BUFFERING_END = 8;//缓冲结束


    public abstract void onPLayStatusChange(long id, String url, int status);

}
