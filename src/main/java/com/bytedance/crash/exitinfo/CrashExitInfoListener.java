package com.bytedance.crash.exitinfo;

import org.json.JSONObject;

import java.io.File;

/** Adds the system's record of why the process ended to a crash dump and its report header. */
public interface CrashExitInfoListener {
    void pushTo(JSONObject fixedHeader, JSONObject header, File dumpFile);

    void dump(File dumpFile);
}
