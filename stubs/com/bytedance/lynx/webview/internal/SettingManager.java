// Stand-in for the TTWebView kernel SDK's settings client (see TTWebSdk): it pulls the kernel
// settings as a JSON object over HTTP GET from <host>/ttwebview/settings. The host is the setting
// "setting_host" of the "ttwebview_sdk" preferences (a test points it at this machine); without
// one, pulls fail.
package com.bytedance.lynx.webview.internal;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class SettingManager {
    private static final SettingManager INSTANCE = new SettingManager();
    private final List<CheckUpdateListener> listeners = new CopyOnWriteArrayList<>();
    private volatile RequestBuilder requestBuilder;
    private volatile JSONObject settings;

    public interface CheckUpdateListener {
        void onCheckSuccess(JSONObject responseJson, boolean downgradeVersion);

        void onCheckFailed(JSONObject error);
    }

    /** The settings request's parameters. */
    public static final class RequestBuilder {
        private String appId;
        private String channel;
        private String updateVersionCode;
        private String deviceId;

        public RequestBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public RequestBuilder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public RequestBuilder setUpdateVersionCode(String updateVersionCode) {
            this.updateVersionCode = updateVersionCode;
            return this;
        }

        public RequestBuilder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        /** The host when the SDK names none: none. */
        public String getHost() {
            return "";
        }

        /** The settings URL on host, or null without a host. */
        public String buildUrl(String host) {
            if (host == null || host.isEmpty()) {
                return null;
            }
            return Uri.parse(host).buildUpon().appendEncodedPath("ttwebview/settings")
                    .appendQueryParameter("aid", appId).appendQueryParameter("channel", channel)
                    .appendQueryParameter("update_version_code", updateVersionCode)
                    .appendQueryParameter("device_id", deviceId).build().toString();
        }
    }

    public static SettingManager getInstance() {
        return INSTANCE;
    }

    public RequestBuilder getRequestBuilder() {
        return requestBuilder;
    }

    public void setRequestBuilder(RequestBuilder builder) {
        requestBuilder = builder;
    }

    /** A URL fixed by the host app: none. */
    public static String getRequestUrl() {
        return null;
    }

    public String getHost() {
        Context context = SdkContext.getInstance().getContext();
        return context == null ? "" : context.getSharedPreferences("ttwebview_sdk", Context.MODE_PRIVATE).getString("setting_host", "");
    }

    /** The settings last pulled, or null. */
    public JSONObject getSettings() {
        return settings;
    }

    public void addCheckUpdateListener(CheckUpdateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeCheckUpdateListener(CheckUpdateListener listener) {
        listeners.remove(listener);
    }

    /** Pulls the settings on the SDK's thread; the listeners hear the outcome on the main thread. */
    public void requestSettings() {
        RequestBuilder builder = requestBuilder;
        String url = builder == null ? null : builder.buildUrl(getHost());
        SdkContext.postTask(() -> {
            JSONObject answer;
            try {
                if (url == null) {
                    throw new IllegalStateException("no settings host");
                }
                answer = fetch(url);
            } catch (Exception e) {
                JSONObject error = new JSONObject();
                try {
                    error.put("error", String.valueOf(e.getMessage()));
                } catch (JSONException ignored) {
                    // a string value is always accepted
                }
                SdkContext.getLoader().log("setting_failed");
                new Handler(Looper.getMainLooper()).post(() -> {
                    for (CheckUpdateListener listener : listeners) {
                        listener.onCheckFailed(error);
                    }
                });
                return;
            }
            settings = answer;
            new Handler(Looper.getMainLooper()).post(() -> {
                for (CheckUpdateListener listener : listeners) {
                    listener.onCheckSuccess(answer, false);
                }
            });
        });
    }

    private static JSONObject fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("http " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } finally {
            connection.disconnect();
        }
    }
}
