package com.bytedance.crash.kill;

import com.bytedance.crash.runtime.CrashDirectories;

import java.io.File;

/** Where the records of the process being killed are kept. */
public final class KillDirProvider {
    private KillDirProvider() {
    }

    public static File getKillDir() {
        return new File(CrashDirectories.getRootDir(), "kill");
    }
}
