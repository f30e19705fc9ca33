package com.bytedance.crash.anr;

import android.os.Process;

import com.bytedance.crash.ContextHolder;
import com.bytedance.crash.log.NptLogger;
import com.bytedance.crash.util.FileUtils2;
import com.bytedance.crash.util.ProcessUtils2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/** Writes an ANR's directory: its summary (process, pid, times) and the main thread's stack. */
final class AnrWriter {
    static final String SUMMARY = "summary.json";
    static final String STACK = "stack.txt";

    private AnrWriter() {
    }

    static AnrWriter open(File dir, long timestamp, boolean live) {
        dir.mkdirs();
        JSONObject summary = new JSONObject();
        try {
            summary.put("process_name", ProcessUtils2.getProcessName());
            summary.put("pid", Process.myPid());
            summary.put("crash_time", timestamp);
            summary.put("start_time", ContextHolder.getAppStartTime());
            summary.put("live", live);
            summary.put("main_frame", AnrSampler.lastFrame());
        } catch (JSONException ignored) {
        }
        FileUtils2.writeFile(new File(dir, SUMMARY), summary.toString());
        StringBuilder stack = new StringBuilder();
        for (StackTraceElement element : android.os.Looper.getMainLooper().getThread().getStackTrace()) {
            stack.append("at ").append(element).append('\n');
        }
        FileUtils2.writeFile(new File(dir, STACK), stack.toString());
        return new AnrWriter();
    }

    /** The latest logs, at most max lines (none for max <= 0). */
    JSONArray readLogs(int max) {
        return new JSONArray(max <= 0 ? java.util.Collections.emptyList() : NptLogger.recent(max));
    }
}
