package com.bytedance.crash.general;

import android.os.Build;

import com.bytedance.crash.util.FileUtils2;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/** The system build, and the random device id kept in the general directory across runs. */
final class RomInfo {
    private final String deviceId;

    private RomInfo(String deviceId) {
        this.deviceId = deviceId;
    }

    static RomInfo get(File dir) {
        File file = new File(dir, "device_id");
        String id = FileUtils2.readFile(file).trim();
        if (id.isEmpty()) {
            id = GeneralInfoUtils.getRandomDeviceId();
            FileUtils2.writeFile(file, id);
        }
        return new RomInfo(id);
    }

    String getRandomDeviceId() {
        return deviceId;
    }

    void putTo(JSONObject json) {
        try {
            json.put("rom", Build.DISPLAY);
            json.put("fingerprint", Build.FINGERPRINT);
            json.put("os_api", Build.VERSION.SDK_INT);
        } catch (JSONException ignored) {
        }
    }
}
