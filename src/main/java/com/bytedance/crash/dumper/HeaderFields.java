package com.bytedance.crash.dumper;

import org.json.JSONObject;

import java.io.File;

/** The fields every report header carries, taken from the dump's sections. */
public final class HeaderFields {
    private HeaderFields() {
    }

    public static void pushTo(JSONObject header, File dumpFile) {
        DumpSections.pushTo(header, dumpFile, "base", "common", "app", "device", "locale", "process");
    }
}
