package com.bytedance.crash.dumper;

import com.bytedance.crash.CrashType;

import org.json.JSONObject;

import java.io.File;

/** The state section: the crash type and when its state was taken. */
public final class CrashStateInfo {
    private CrashStateInfo() {
    }

    public static void dump(File dumpFile, CrashType crashType) {
        DumpSections.append(dumpFile, "state", DumpSections.json("crash_type", crashType.name(),
                "state_time", System.currentTimeMillis()));
    }

    public static void pushTo(JSONObject header, File dumpFile) {
        DumpSections.pushTo(header, dumpFile, "state", "detail", "custom");
    }
}
