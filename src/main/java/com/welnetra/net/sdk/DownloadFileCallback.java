/*
 * Receives transfer progress counts, a file code on success, or an error message.
 */
package com.welnetra.net.sdk;

public interface DownloadFileCallback {

    void onProgress(long uploadedSize, long totalSize);

    void onSuccess(String fileCode);

    void onFail(String error);
}
