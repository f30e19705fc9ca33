package com.bytedance.crash;

import com.bytedance.crash.dumper.DumpSections;

import org.json.JSONObject;

import java.io.File;

/** The app's own key-values section of a crash dump; the app has set none. */
public final class CustomData {
    private CustomData() {
    }

    public static void dump(File dumpFile) {
        DumpSections.append(dumpFile, "custom", new JSONObject());
    }
}
