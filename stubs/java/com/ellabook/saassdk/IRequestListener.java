/*
 * Stand-in for the ellabook reading SDK (com.ellabook.saassdk), not the SDK: only what this app calls.
 */
package com.ellabook.saassdk;

public interface IRequestListener {
    void onSuccess(String bookCode);

    void onError(String bookCode, String errorCode, String msg);
}
