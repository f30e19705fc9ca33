package com.bytedance.crash.dumper;

import org.json.JSONObject;

import java.io.File;

/** The scraps section: odds and ends, the number of open file descriptors. */
public final class Scraps {
    private Scraps() {
    }

    public static void dump(File dumpFile) {
        String[] fds = new File("/proc/self/fd").list();
        DumpSections.append(dumpFile, "scraps", DumpSections.json("fd_count", fds == null ? -1 : fds.length));
    }

    public static void pushTo(JSONObject header, File dumpFile) {
        DumpSections.pushTo(header, dumpFile, "scraps");
    }
}
