package com.bytedance.crash.upload;

import org.json.JSONObject;

/** A report to send: where to, and its JSON body. */
public class UploadRequest {
    final String url;
    final JSONObject body;

    UploadRequest(String url, JSONObject body) {
        this.url = url;
        this.body = body;
    }
}
