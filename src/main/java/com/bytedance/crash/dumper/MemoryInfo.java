package com.bytedance.crash.dumper;

import org.json.JSONObject;

import java.io.File;

/** The memory section: the Java heap's size, free and maximum bytes. */
public final class MemoryInfo {
    private MemoryInfo() {
    }

    public static void dump(File dumpFile) {
        Runtime runtime = Runtime.getRuntime();
        DumpSections.append(dumpFile, "memory", DumpSections.json("heap_total", runtime.totalMemory(),
                "heap_free", runtime.freeMemory(), "heap_max", runtime.maxMemory()));
    }

    public static void pushTo(JSONObject header, File dumpFile) {
        DumpSections.pushTo(header, dumpFile, "memory");
    }
}
