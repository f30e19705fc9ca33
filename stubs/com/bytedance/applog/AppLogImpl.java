// Stand-in for the AppLog analytics SDK (com.bytedance.applog), which no registry serves. The
// instance keeps the device's ids (made on first start and stored), the session, the header and
// the recorded events; i() uploads the events as JSON to the send-log URIs through the app's
// network client, and keeps them when the upload fails.
package com.bytedance.applog;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;

import com.bytedance.applog.network.c;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AppLogImpl implements g_2 {
    private static final long SESSION_GAP_MS = 30_000L;

    private final List<i_2> eventObservers = new CopyOnWriteArrayList<>();
    private final List<h_2> dataObservers = new CopyOnWriteArrayList<>();
    private final List<s> sessionHooks = new CopyOnWriteArrayList<>();
    private final List<JSONObject> pending = new ArrayList<>();
    private final Map<String, Object> customHeader = new HashMap<>();
    private SharedPreferences prefs;
    private t config;
    private j_2 extraParams;
    private String userUniqueId;
    private String abSdkVersion;
    private Account account;
    private String sessionId;
    private long pausedAt = -1;
    private boolean encryptAndCompress = true;
    private boolean forbidPhoneDetail;
    private boolean activated;
    private boolean autoUpgrade;
    private boolean unitUpgrade;
    private boolean etVerify;
    private String etUrl;

    @Override
    public synchronized void a(Context context, t config) {
        this.config = config;
        prefs = context.getSharedPreferences("applog_stats", Context.MODE_PRIVATE);
        String oldDid = prefs.getString("device_id", null);
        String did = config.customDid != null ? config.customDid : oldDid != null ? oldDid : UUID.randomUUID().toString();
        String iid = prefs.getString("install_id", UUID.randomUUID().toString());
        String ssid = prefs.getString("ssid", UUID.randomUUID().toString());
        prefs.edit().putString("device_id", did).putString("install_id", iid).putString("ssid", ssid)
                .putString("device_fingerprint", Build.FINGERPRINT).apply();
        newSession();
        for (h_2 observer : dataObservers) {
            observer.a(did, iid, ssid);
            if (!did.equals(oldDid)) {
                observer.a(true, oldDid, did, iid, iid, ssid, ssid, config.registerUri);
            }
        }
    }

    @Override public t g() { return config; }

    private void record(String event, JSONObject params, String type) {
        JSONObject item = new JSONObject();
        try {
            item.put("event", event).put("params", params).put("type", type)
                    .put("local_time_ms", System.currentTimeMillis()).put("session_id", sessionId);
        } catch (JSONException ignored) {
            return;
        }
        synchronized (this) {
            pending.add(item);
        }
        for (i_2 observer : eventObservers) {
            observer.a(event, params);
        }
    }

    @Override public void a(String event, JSONObject params) { record(event, params, "event_v3"); }

    @Override public void a(String event, Bundle params) {
        JSONObject json = new JSONObject();
        if (params != null) {
            for (String key : params.keySet()) {
                try {
                    json.put(key, params.get(key));
                } catch (JSONException ignored) {
                }
            }
        }
        record(event, json, "event_v3");
    }

    @Override public void b(String type, JSONObject log) { record(type, log, "log_data"); }

    @Override
    public void i() {
        List<JSONObject> batch;
        t cfg;
        synchronized (this) {
            cfg = config;
            batch = new ArrayList<>(pending);
        }
        if (cfg == null || cfg.netClient == null || cfg.sendLogUris == null || batch.isEmpty()) {
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("header", A()).put("events", new JSONArray(batch));
        } catch (JSONException e) {
            return;
        }
        for (String uri : cfg.sendLogUris) {
            try {
                cfg.netClient.a((byte) 1, uri, body, null, (byte) 0, false, 10_000);
                synchronized (this) {
                    pending.removeAll(batch);
                }
                return;
            } catch (Exception failed) {
                // The next URI is tried; the events stay when all fail.
            }
        }
    }

    @Override public synchronized void a(String id) { userUniqueId = id; }
    @Override public void a(i_2 observer) { eventObservers.add(observer); }
    @Override public void b(i_2 observer) { eventObservers.remove(observer); }
    @Override public void a(h_2 observer) { if (observer != null) dataObservers.add(observer); }
    @Override public void a(s hook) { if (hook != null) sessionHooks.add(hook); }
    @Override public void b(s hook) { sessionHooks.remove(hook); }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T b(String key, T defaultValue) {
        if (prefs == null || key == null) return defaultValue;
        try {
            JSONObject ab = new JSONObject(prefs.getString("ab_config", "{}"));
            return ab.has(key) ? (T) ab.get(key) : defaultValue;
        } catch (JSONException | ClassCastException e) {
            return defaultValue;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T a(String key, T defaultValue, Class<T> type) {
        Object value = A().opt(key);
        return value == null ? defaultValue : (T) value;
    }

    @Override
    public void a(Map<String, String> ssidGroup) {
        if (ssidGroup == null) return;
        ssidGroup.put("device_id", r());
        ssidGroup.put("install_id", t());
        ssidGroup.put("ssid", u());
        ssidGroup.put("user_unique_id", v());
    }

    @Override
    public synchronized JSONObject A() {
        JSONObject header = new JSONObject();
        try {
            header.put("aid", n()).put("device_id", r()).put("install_id", t()).put("ssid", u())
                    .put("user_unique_id", v()).put("os", "Android").put("os_version", Build.VERSION.RELEASE)
                    .put("ab_sdk_version", abSdkVersion);
            if (!forbidPhoneDetail) {
                header.put("device_model", Build.MODEL);
            }
            if (config != null) {
                header.put("channel", config.channel).put("language", config.language).put("region", config.region);
            }
            for (Map.Entry<String, Object> entry : customHeader.entrySet()) {
                header.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException ignored) {
        }
        return header;
    }

    @Override public synchronized void a(HashMap<String, Object> header) {
        if (header != null) customHeader.putAll(header);
    }

    @Override public synchronized void a(Account account) { this.account = account; }
    @Override public synchronized void a(j_2 provider) { extraParams = provider; }
    @Override public synchronized void c(String version) { abSdkVersion = version; }

    private void newSession() {
        sessionId = UUID.randomUUID().toString();
        long now = System.currentTimeMillis();
        for (s hook : sessionHooks) {
            hook.a(now, sessionId);
        }
    }

    /** A resume after a long pause starts a new session. */
    @Override public void b(Activity activity) {
        if (pausedAt >= 0 && SystemClock.elapsedRealtime() - pausedAt > SESSION_GAP_MS) {
            newSession();
        }
        pausedAt = -1;
    }

    @Override public void c(Activity activity) { pausedAt = SystemClock.elapsedRealtime(); }
    @Override public boolean o() { return encryptAndCompress; }
    @Override public void c(boolean on) { encryptAndCompress = on; }
    /** A new user: no device id was stored before this start. */
    @Override public boolean B() { return prefs == null || !prefs.contains("first_activation"); }
    @Override public void p() {
        activated = true;
        if (prefs != null) prefs.edit().putBoolean("first_activation", true).apply();
    }
    @Override public void d(boolean forbid) { forbidPhoneDetail = forbid; }
    @Override public boolean q() { return !forbidPhoneDetail; }
    @Override public String n() { return config == null ? "" : config.aid; }
    private String id(String key) { return prefs == null ? "" : prefs.getString(key, ""); }
    @Override public String r() { return id("device_id"); }
    @Override public String s() { return id("device_id"); }
    @Override public String t() { return id("install_id"); }
    @Override public String u() { return id("ssid"); }
    @Override public synchronized String v() { return userUniqueId == null ? "" : userUniqueId; }
    @Override public String w() { return id("device_id"); }
    @Override public String x() { return id("install_id"); }
    @Override public y_2 y() { return config == null ? null : new y_2(config.aid); }
    @Override public void a(boolean on) { autoUpgrade = on; }
    @Override public void b(boolean on) { unitUpgrade = on; }
    @Override public synchronized void e(String uri) { if (config != null) config.registerUri = uri; }
    @Override public void b(boolean on, String url) { etVerify = on; etUrl = url; }
    @Override public synchronized void b(String[] uris) {
        if (config != null && uris != null) config.sendLogUris = java.util.Arrays.asList(uris);
    }

    @Override public synchronized void a(t uriConfig) {
        if (config != null && uriConfig != null) {
            config.sendLogUris = uriConfig.sendLogUris;
            config.registerUri = uriConfig.registerUri;
        }
    }

    private Map<String, String> commonParams(Level level) {
        Map<String, String> params = new HashMap<>();
        params.put("aid", n());
        params.put("device_id", r());
        params.put("iid", t());
        params.put("device_platform", "android");
        j_2 provider;
        synchronized (this) {
            provider = extraParams;
        }
        if (provider != null) {
            Map<String, String> extra = provider.a(level);
            if (extra != null) params.putAll(extra);
        }
        return params;
    }

    @Override
    public String a(Context context, String url, boolean isUrl, Level level) {
        if (url == null) return null;
        Uri.Builder builder = Uri.parse(url).buildUpon();
        Uri parsed = Uri.parse(url);
        for (Map.Entry<String, String> entry : commonParams(level).entrySet()) {
            if (parsed.getQueryParameter(entry.getKey()) == null) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }

    @Override
    public void a(Context context, Map<String, String> params, boolean isUrl, Level level) {
        if (params == null) return;
        for (Map.Entry<String, String> entry : commonParams(level).entrySet()) {
            if (!params.containsKey(entry.getKey())) params.put(entry.getKey(), entry.getValue());
        }
    }
}
