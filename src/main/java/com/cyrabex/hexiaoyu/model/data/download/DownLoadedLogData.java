/*
 * Immutable record of one download's measurements. The constructor fixes size, duration, speed and
 * retry count, and the getters only read them back.
 */
package com.cyrabex.hexiaoyu.model.data.download;

/**
 * 下载日志数据，包括 下载文件大小，下载时长，下载速度和重试次数
 *
 */

public class DownLoadedLogData {
    /** 下载文件大小 */
    private long downloadSize;
    /** 下载时间 */
    private float downloadDuration;
    /** 下载速度 */
    private long downloadSpeed;
    /** 重试次数 */
    private int retryCount;

    /**
     * Stores the four values exactly as given, with no checks. Speed is passed in rather than
     * computed from size and duration, so nothing here makes the three agree.
     */
    public DownLoadedLogData(long downloadSize, float downloadDuration,
                             long downloadSpeed, int retryCount) {
        this.downloadSize = downloadSize;
        this.downloadDuration = downloadDuration;
        this.downloadSpeed = downloadSpeed;
        this.retryCount = retryCount;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public float getDownloadDuration() {
        return downloadDuration;
    }

    public long getDownloadSpeed() {
        return downloadSpeed;
    }

    public int getRetryCount() {
        return retryCount;
    }
}
