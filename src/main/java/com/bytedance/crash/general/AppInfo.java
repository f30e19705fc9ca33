package com.bytedance.crash.general;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.bytedance.crash.util.FileUtils2;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * The app's version as installed, kept in the general directory as "app_<lastUpdateTime>.json",
 * so that a crash from before an update is reported with the version it happened in.
 */
final class AppInfo {
    final long mLastUpdateTime;
    private final JSONObject json;

    private AppInfo(long lastUpdateTime, JSONObject json) {
        this.mLastUpdateTime = lastUpdateTime;
        this.json = json;
    }

    static AppInfo get(Context context, File dir) {
        JSONObject json = new JSONObject();
        long lastUpdateTime = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            lastUpdateTime = info.lastUpdateTime;
            json.put("package", context.getPackageName());
            json.put("version_name", info.versionName);
            json.put("version_code", info.getLongVersionCode());
            json.put("update_time", lastUpdateTime);
        } catch (Exception ignored) {
        }
        FileUtils2.writeFile(new File(dir, "app_" + lastUpdateTime + ".json"), json.toString());
        return new AppInfo(lastUpdateTime, json);
    }

    /** The kept info that was current at the timestamp: the latest update at or before it. */
    static AppInfo findAppInfo(File dir, long timestamp) {
        File[] files = dir.listFiles((d, name) -> name.startsWith("app_") && name.endsWith(".json"));
        AppInfo found = null;
        if (files != null) {
            for (File file : files) {
                try {
                    JSONObject json = new JSONObject(FileUtils2.readFile(file));
                    long time = json.optLong("update_time");
                    if (time <= timestamp && (found == null || time > found.mLastUpdateTime)) {
                        found = new AppInfo(time, json);
                    }
                } catch (JSONException ignored) {
                }
            }
        }
        return found;
    }

    void putTo(JSONObject target) {
        try {
            target.put("app", json);
        } catch (JSONException ignored) {
        }
    }
}
