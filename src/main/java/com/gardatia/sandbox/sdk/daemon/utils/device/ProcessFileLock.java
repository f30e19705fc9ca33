package com.gardatia.sandbox.sdk.daemon.utils.device;

import android.content.Context;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

/**
 * A named storage shared by the app's processes, guarded by a file lock in the app's files
 * folder ("<name>.lock"); refresh forgets the folder, so the next storage looks it up again.
 */
public class ProcessFileLock {
    private static File sRoot;
    private final File mLockFile;
    private RandomAccessFile mFile;
    private FileLock mLock;

    public ProcessFileLock(Context context, String name) {
        synchronized (ProcessFileLock.class) {
            if (sRoot == null) {
                sRoot = context.getFilesDir();
            }
            mLockFile = new File(sRoot, name + ".lock");
        }
    }

    public static synchronized void refresh() {
        sRoot = null;
    }

    /** Waits for the lock on the given region (size 0: to the end); false when it fails. */
    public synchronized boolean lock(long position, long size, boolean shared) {
        try {
            mLockFile.getParentFile().mkdirs();
            mFile = new RandomAccessFile(mLockFile, "rw");
            mLock = mFile.getChannel().lock(position, size == 0 ? Long.MAX_VALUE - position : size, shared);
            return true;
        } catch (Throwable t) {
            unlock();
            return false;
        }
    }

    public synchronized void unlock() {
        try {
            if (mLock != null) {
                mLock.release();
            }
            if (mFile != null) {
                mFile.close();
            }
        } catch (Throwable ignored) {
        }
        mLock = null;
        mFile = null;
    }
}
