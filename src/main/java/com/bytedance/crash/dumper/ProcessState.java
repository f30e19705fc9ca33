package com.bytedance.crash.dumper;

import android.os.Process;
import android.os.SystemClock;

import java.io.File;

/** The process sections: ids and uptime (basic), then the live thread count (extended). */
public final class ProcessState {
    private ProcessState() {
    }

    public static void dumpBasic(File dumpFile) {
        DumpSections.append(dumpFile, "process", DumpSections.json("pid", Process.myPid(), "tid", Process.myTid(),
                "uptime", SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime()));
    }

    public static void dumpExtended(File dumpFile) {
        DumpSections.append(dumpFile, "process_ext", DumpSections.json("threads", Thread.activeCount()));
    }
}
