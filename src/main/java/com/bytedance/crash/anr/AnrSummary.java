package com.bytedance.crash.anr;

import com.bytedance.crash.CrashType;
import com.bytedance.crash.IUploadCallback;
import com.bytedance.crash.monitor.CrashMonitor;
import com.bytedance.crash.upload.CrashUploader;
import com.bytedance.crash.upload.UploadRequestFactory;
import com.bytedance.crash.util.FileUtils2;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/** An ANR left on disk by an earlier run: its summary, info and stack, ready to upload. */
class AnrSummary {
    private final File dir;
    private final JSONObject summary;

    private AnrSummary(File dir, JSONObject summary) {
        this.dir = dir;
        this.summary = summary;
    }

    /** Null when the directory holds neither ANR info nor a stack. */
    static AnrSummary parse(File dir) {
        String info = FileUtils2.readFile(new File(dir, AnrLogUtils.newFileName()));
        String stack = FileUtils2.readFile(new File(dir, AnrWriter.STACK));
        if (info.isEmpty() && stack.isEmpty()) {
            return null;
        }
        JSONObject summary;
        try {
            summary = new JSONObject(FileUtils2.readFile(new File(dir, AnrWriter.SUMMARY)));
        } catch (JSONException e) {
            summary = new JSONObject();
        }
        try {
            summary.put("anr_info", info);
            summary.put("stack", stack);
        } catch (JSONException ignored) {
        }
        return new AnrSummary(dir, summary);
    }

    String getProcessName() {
        return summary.optString("process_name");
    }

    long getPid() {
        return summary.optLong("pid");
    }

    long getCrashTime() {
        return summary.optLong("crash_time");
    }

    long getStartTime() {
        return summary.optLong("start_time");
    }

    /** Sends the report; the directory is removed once the server has it. */
    void upload(CrashMonitor monitor, IUploadCallback callback) {
        boolean success = CrashUploader.uploadCrash(UploadRequestFactory.create(CrashType.ANR, summary), null);
        if (success) {
            FileUtils2.deleteFile(dir);
        }
        if (callback != null) {
            callback.afterUpload(success);
        }
    }
}
