package com.bytedance.crash.dumper;

import com.bytedance.crash.CrashType;

import java.io.File;

/** The detail section: the type of the crash the dump is for. */
public final class CrashDetail {
    private CrashDetail() {
    }

    public static void dump(File dumpFile, CrashType crashType) {
        DumpSections.append(dumpFile, "detail", DumpSections.json("crash_type", crashType.name()));
    }
}
