package com.bytedance.crash.dumper;

import com.bytedance.crash.log.NptLogger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

/** The log section: the crash SDK's latest log lines. */
public final class LogInfo {
    private LogInfo() {
    }

    public static void dump(File dumpFile) {
        DumpSections.append(dumpFile, "logs", DumpSections.json("lines", new JSONArray(NptLogger.recent(100))));
    }

    public static void pushTo(JSONObject header, File dumpFile) {
        DumpSections.pushTo(header, dumpFile, "logs");
    }
}
