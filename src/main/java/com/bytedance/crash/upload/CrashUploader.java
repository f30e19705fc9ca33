package com.bytedance.crash.upload;

import android.util.Base64;

import com.bytedance.crash.log.NptLogger;
import com.bytedance.crash.runtime.CrashConfig2;


import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Sends reports: a POST of the body (passed through CrashConfig2's processor). */
public final class CrashUploader {
    private CrashUploader() {
    }

    /** True when the server took the report (a 2xx answer); false with no upload_url set. */
    public static boolean uploadCrash(UploadRequest request, File attachment) {
        if (request.url == null || request.url.isEmpty()) {
            return false;
        }
        HttpURLConnection connection = null;
        try {
            if (attachment != null && attachment.exists()) {
                request.body.put("attachment", Base64.encodeToString(
                        Files.readAllBytes(attachment.toPath()), Base64.NO_WRAP));
            }
            byte[] data = CrashConfig2.getProcessor().process(request.body.toString().getBytes(StandardCharsets.UTF_8));
            connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(data);
            }
            int code = connection.getResponseCode();
            return code >= 200 && code < 300;
        } catch (Exception e) {
            NptLogger.error("NPTH_UPLOAD", e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
