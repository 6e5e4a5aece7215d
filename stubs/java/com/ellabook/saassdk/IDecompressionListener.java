/*
 * Stand-in for the ellabook reading SDK (com.ellabook.saassdk), not the SDK: only what this app calls.
 */
package com.ellabook.saassdk;

import java.io.File;

/** Called on the main thread. */
public interface IDecompressionListener {
    void onSuccess(String bookCode, String dstFile, File unzipOutput);

    /** errorCode: 1 the zip is missing, 2 it cannot be read, 3 an entry points outside the target. */
    void onFail(String bookCode, String srcFile, int errorCode);
}
