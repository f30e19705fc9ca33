/*
 * Receives upload progress as the total byte count and the bytes sent so far.
 */
package com.velnetec.platform.network.upload;

public interface ProgressListener {
    void updateProgress(long total, long current);
}
