package com.bytedance.crash.dumper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.Map;

/** The threads section: each live thread's name and state. */
public final class ThreadInfo {
    private ThreadInfo() {
    }

    public static void dump(File dumpFile) {
        JSONArray threads = new JSONArray();
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            threads.put(entry.getKey().getName() + " " + entry.getKey().getState());
        }
        DumpSections.append(dumpFile, "threads", DumpSections.json("list", threads));
    }

    public static void pushTo(JSONObject header, File dumpFile) {
        DumpSections.pushTo(header, dumpFile, "threads");
    }
}
