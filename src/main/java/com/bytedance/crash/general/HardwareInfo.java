package com.bytedance.crash.general;

import android.content.Context;
import android.os.Build;
import android.system.Os;
import android.system.OsConstants;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/** The device's CPU and clock: ABIs, core count and clock ticks per second. */
final class HardwareInfo {
    private final long jiffy;

    private HardwareInfo(long jiffy) {
        this.jiffy = jiffy;
    }

    static HardwareInfo get(Context context, File dir) {
        long jiffy;
        try {
            jiffy = Os.sysconf(OsConstants._SC_CLK_TCK);
        } catch (Throwable t) {
            jiffy = 100;
        }
        return new HardwareInfo(jiffy);
    }

    long getJiffy() {
        return jiffy;
    }

    void putTo(JSONObject json) {
        try {
            json.put("cpu_abi", String.join(",", Build.SUPPORTED_ABIS));
            json.put("cpu_cores", Runtime.getRuntime().availableProcessors());
            json.put("jiffy", jiffy);
        } catch (JSONException ignored) {
        }
    }
}
