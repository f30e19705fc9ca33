package com.bytedance.crash.dumper;

import android.os.Process;

import com.bytedance.crash.util.ProcessUtils2;

import java.io.File;

/** The base section: when and in which process the dump was made. */
public final class BaseInfo {
    private BaseInfo() {
    }

    public static void dump(File dumpFile) {
        DumpSections.append(dumpFile, "base", DumpSections.json("time", System.currentTimeMillis(),
                "pid", Process.myPid(), "process", ProcessUtils2.getProcessName()));
    }
}
