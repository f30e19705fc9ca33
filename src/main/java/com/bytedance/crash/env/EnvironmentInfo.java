package com.bytedance.crash.env;

import com.bytedance.crash.dumper.DumpSections;

import org.json.JSONObject;

import java.io.File;

/** The environment section: the runtime's VM and CPU architecture. */
public final class EnvironmentInfo {
    private EnvironmentInfo() {
    }

    public static void dump(File dumpFile) {
        JSONObject env = new JSONObject();
        for (String key : new String[]{"java.vm.version", "os.arch", "os.version"}) {
            try {
                env.put(key, System.getProperty(key, ""));
            } catch (Exception ignored) {
            }
        }
        DumpSections.append(dumpFile, "environment", env);
    }

    public static void pushTo(JSONObject header, File dumpFile) {
        DumpSections.pushTo(header, dumpFile, "environment");
    }
}
