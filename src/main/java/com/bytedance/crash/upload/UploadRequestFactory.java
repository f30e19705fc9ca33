package com.bytedance.crash.upload;

import com.bytedance.crash.CrashSettings;
import com.bytedance.crash.CrashType;

import org.json.JSONException;
import org.json.JSONObject;

/** Builds the upload of a report to the settings' upload_url, with its type in the body. */
public final class UploadRequestFactory {
    private UploadRequestFactory() {
    }

    public static UploadRequest create(CrashType type, JSONObject content) {
        JSONObject body = new JSONObject();
        try {
            body.put("crash_type", type.name());
            body.put("content", content);
        } catch (JSONException ignored) {
        }
        return new UploadRequest(CrashSettings.getUploadUrl(), body);
    }
}
