package com.bytedance.crash.crash;

import android.os.Process;

import com.bytedance.crash.ContextHolder;
import com.bytedance.crash.runtime.CrashDirectories;

import java.io.File;

/** Names of the crash SDK's directories. */
public final class CrashDirs {
    private CrashDirs() {
    }

    /** This run's ANR directory: "<app start time>-<pid>". */
    public static String getAnrDirName() {
        return ContextHolder.getAppStartTime() + "-" + Process.myPid();
    }

    public static File getCrashDir() {
        return new File(CrashDirectories.getRootDir(), "crash");
    }
}
