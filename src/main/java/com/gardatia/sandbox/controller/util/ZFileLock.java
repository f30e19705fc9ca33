/*
 * Holds an exclusive file lock on a .zfl.lc file inside a directory, so separate processes using
 * the same directory run one at a time. lock creates the directory if needed and blocks until the
 * lock is granted. unlock releases the lock and closes the stream, and both methods can be called
 * repeatedly.
 */
package com.gardatia.sandbox.controller.util;

import com.bytedance.covode.number.Covode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.channels.FileLock;

public class ZFileLock {
    private final String mPath;
    private FileLock fileLock;
    private FileOutputStream outputStream;

    static {
        Covode.recordClassIndex(191461);
    }

    public ZFileLock(String path) {
        mPath = path;
    }

    /**
     * Does nothing if this instance already holds the lock; failures are printed and leave
     * fileLock null.
     */
    public void lock() {
        if (fileLock != null)
            return;
        try {
            File pathDir = new File(mPath);
            if (!pathDir.exists()) {
                pathDir.mkdirs();
            }
            File file = new File(pathDir, ".zfl.lc");
            outputStream = new FileOutputStream(file);
            fileLock = outputStream.getChannel().lock();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the lock before closing the stream it belongs to, then resets the fields so that
     * lock can be called again.
     */
    public void unlock() {
        if(fileLock != null) {
            try {
                fileLock.release();
            } catch (Throwable e) {

            }
            fileLock = null;
        }

        FileUtils.closeQuietly(outputStream);
        outputStream = null;
    }
}
