package com.bytedance.crash.anr;

import android.content.Context;

import com.bytedance.crash.ExtraDataCallback;
import com.bytedance.crash.util.FileUtils2;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ANR bookkeeping of this run: the last ANR with the app's extra data of that moment, and
 * the trace files that ANRs leave in the ANR directory ("<pid>_<timestamp>.trace").
 */
class AnrRecord {
    private final File anrDir;
    private final Map<String, ExtraDataCallback> extraData = new ConcurrentHashMap<>();
    private volatile boolean started;

    AnrRecord(Context context, File anrDir) {
        this.anrDir = anrDir;
    }

    void start() {
        started = true;
    }

    void stop() {
        started = false;
    }

    /** While started, notes the ANR's time with the app's extra data of that moment. */
    void markAnrTime(long time) {
        if (!started) {
            return;
        }
        JSONObject record = new JSONObject();
        try {
            record.put("time", time);
            for (Map.Entry<String, ExtraDataCallback> entry : extraData.entrySet()) {
                record.put(entry.getKey(), entry.getValue().getExtraData());
            }
        } catch (JSONException ignored) {
        }
        FileUtils2.writeFile(new File(anrDir, "last_anr.json"), record.toString());
    }

    void addExtraData(String key, ExtraDataCallback callback) {
        extraData.put(key, callback);
    }

    /** Makes the ANR directory, and drops trace files no ANR took. */
    void prepare(File dir) {
        dir.mkdirs();
        File[] files = dir.listFiles((d, name) -> name.endsWith(".trace"));
        if (files != null) {
            for (File file : files) {
                FileUtils2.deleteFile(file);
            }
        }
    }

    /** The trace file of the pid nearest the timestamp (within 35 s), or null. */
    File locateFile(int pid, long timestamp) {
        File[] files = anrDir.listFiles((d, name) -> name.startsWith(pid + "_") && name.endsWith(".trace"));
        File best = null;
        if (files != null) {
            for (File file : files) {
                long time = parseTimestamp(file.getName());
                if (AnrHandler.isWithinThreshold(time, timestamp)
                        && (best == null || Math.abs(time - timestamp) < Math.abs(parseTimestamp(best.getName()) - timestamp))) {
                    best = file;
                }
            }
        }
        return best;
    }

    /** The timestamp in a "<pid>_<timestamp>..." name, or 0. */
    static long parseTimestamp(String name) {
        try {
            int start = name.indexOf('_') + 1;
            int end = start;
            while (end < name.length() && Character.isDigit(name.charAt(end))) {
                end++;
            }
            return Long.parseLong(name.substring(start, end));
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
