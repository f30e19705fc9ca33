/*
 * Holds a non-blocking exclusive lock on the file .zfl.lc inside a directory, creating the
 * directory if needed. The lock and its stream are kept in fields between acquire() and release(),
 * and both may be called repeatedly.
 */
package com.android.sandbox.controller.file;

import com.bytedance.covode.number.Covode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.channels.FileLock;

public class FileLocker {
    private final String dirPath;
    private FileOutputStream lockStream;
    private FileLock lock;

    static {
        Covode.recordClassIndex(2794);
    }

    public FileLocker(String parentDir) {
        dirPath = parentDir;
    }

    public void acquire() {
        // Calling this while the lock is held does nothing; while lock is null, each call tries
        // again.
        if (lock != null) {
            return;
        }
        try {
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File lockFile = new File(dir, ".zfl.lc");
            lockStream = new FileOutputStream(lockFile);
            // tryLock does not wait and returns null when another process holds the lock; acquire
            // reports neither outcome to the caller.
            lock = lockStream.getChannel().tryLock();
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    public void release() {
        if (lock != null) {
            try {
                lock.release();
            } catch (Throwable ignored) {
            }
            lock = null;
        }
        // Closing the stream also closes its channel.
        FileUtils2.closeQuietly(lockStream);
        lockStream = null;
    }
}
