/*
 * Stand-in for the ellabook reading SDK (com.ellabook.saassdk), not the SDK: only what this app calls.
 */
package com.ellabook.saassdk;

/** Called on the main thread. */
public interface IDownloadListener {
    void onStart(String bookCode);

    void onFinish(String bookCode);

    /** percent runs from 0 to 100. */
    void onProgress(String bookCode, float percent);

    /** errorCode is the HTTP status, or -1 when the connection or the file failed. */
    void onError(String bookCode, int errorCode, String msg);
}
