package com.gardatia.sandbox.sdk.daemon.mbs;

import android.content.Context;

import com.welnetra.net.sdk.MBSRequest;
import com.welnetra.net.sdk.RequestCallback;
import com.welnetra.net.sdk.UploadBlockFileCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** Share logs to the management server: an event, or a file sent in blocks, with their fields. */
public class ShareLogUploader {

    /** The fields of a share log ("appName", "time", and any other the server takes). */
    public static class ShareLogParams {
        public final Map<String, Object> values = new HashMap<>();

        public ShareLogParams put(String key, Object value) {
            values.put(key, value);
            return this;
        }
    }

    public static void reportShareLog(Context context, long uid, String token, ShareLogParams params, RequestCallback callback) {
        Object appName = params.values.get("appName");
        Object time = params.values.get("time");
        MBSRequest.reportScreenshotEvent(context, uid, token, appName == null ? "" : String.valueOf(appName),
                time instanceof Number ? ((Number) time).longValue() : System.currentTimeMillis(), "shareLog", callback);
    }

    public static void uploadFile(Context context, long uid, String token, File file, String fileCode, int blockSec,
                                  String remoteName, boolean overwrite, String bizId, long timestamp, String fileType,
                                  UploadBlockFileCallback callback, ShareLogParams params) {
        MBSRequest.uploadBlockFile(context, uid, token, file, fileCode, blockSec, remoteName, overwrite, bizId, timestamp,
                fileType, params == null ? new HashMap<String, Object>() : params.values, callback);
    }
}
