package com.bytedance.crash.session;

import android.os.Process;

import com.bytedance.crash.ContextHolder;
import com.bytedance.crash.dumper.DumpSections;

import org.json.JSONObject;

import java.io.File;

/** The session section: which run of the app (start time and pid) the dump belongs to. */
public final class LogSessions {
    private static final LogSessions INSTANCE = new LogSessions();

    private LogSessions() {
    }

    public static LogSessions getInstance() {
        return INSTANCE;
    }

    public void dump(File dumpFile) {
        DumpSections.append(dumpFile, "session", sessionJson());
    }

    private static JSONObject sessionJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("start_time", ContextHolder.getAppStartTime());
            json.put("pid", Process.myPid());
        } catch (Exception ignored) {
        }
        return json;
    }

    public static void pushTo(JSONObject header, File dumpFile) {
        DumpSections.pushTo(header, dumpFile, "session");
    }
}
