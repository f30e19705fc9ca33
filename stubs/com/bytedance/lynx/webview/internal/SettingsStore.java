// Stand-in for the TTWebView kernel SDK's settings store (see TTWebSdk): the pulled settings, with
// debug settings laid over them, and the kernel download they name: the file is fetched over HTTP,
// its MD5 checked, and it is kept as the kernel for the next start (nothing loads it).
package com.bytedance.lynx.webview.internal;

import com.bytedance.lynx.webview.TTWebSdk;
import com.bytedance.lynx.webview.util.HexUtils;
import com.bytedance.lynx.webview.util.PathUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class SettingsStore {
    private static final SettingsStore INSTANCE = new SettingsStore();
    private static volatile boolean debugUpdating;
    private final JSONObject settings = new JSONObject();
    private final JSONObject debugSettings = new JSONObject();

    public static SettingsStore getInstance() {
        return INSTANCE;
    }

    public static void setDebugUpdating(boolean updating) {
        debugUpdating = updating;
    }

    public synchronized void updateSettings(JSONObject json) {
        copy(json, settings);
    }

    /** Settings from a debug link; they win over pulled ones. */
    public synchronized void applyDebugSettings(JSONObject json) {
        copy(json, debugSettings);
    }

    private static void copy(JSONObject from, JSONObject to) {
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            try {
                to.put(key, from.get(key));
            } catch (JSONException ignored) {
                // keys read from a JSON object are valid
            }
        }
    }

    /** The setting's value, or "". */
    public synchronized String getString(String key) {
        return debugSettings.has(key) ? debugSettings.optString(key) : settings.optString(key, "");
    }

    /** Whether a feature is on in a process: setting "process_feature_<index>" lists the processes it is off in. */
    public synchronized boolean isProcessFeatureEnabled(String processName, int index, boolean defaultValue) {
        String off = getString("process_feature_" + index);
        if (off.isEmpty()) {
            return defaultValue;
        }
        for (String name : off.split(",")) {
            if (name.trim().equals(processName)) {
                return false;
            }
        }
        return true;
    }

    /** Downloads the kernel the settings name. */
    public void startCoreDownload() {
        downloadCore(getString("sdk_upto_so_versioncode"), getString("sdk_upto_so_md5"),
                getString("sdk_download_url"), getString("sdk_signdata"));
    }

    public void downloadCore(String versionCode, String md5, String url, String signData) {
        SdkContext.postTask(() -> {
            TTWebSdk.LoadListener listener = SdkContext.getLoader().getLoadListener();
            File file = new File(PathUtils.getDownloadDir(), "libwebview_" + versionCode + ".so");
            try {
                String actual = download(url, file, listener);
                if (!actual.equalsIgnoreCase(md5)) {
                    file.delete();
                    SdkContext.getLoader().log("download_md5_mismatch");
                    if (listener != null) {
                        listener.onFail(2, "md5 mismatch: " + actual);
                    }
                    return;
                }
                SdkContext.getInstance().getPreferences().setDownloadedSo(versionCode, md5);
                SdkContext.getLoader().log("download_success:" + versionCode);
                if (listener != null) {
                    listener.onSuccess();
                }
            } catch (Exception e) {
                SdkContext.getLoader().log("download_failed");
                if (listener != null) {
                    listener.onFail(1, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    private static String download(String url, File file, TTWebSdk.LoadListener listener) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(file)) {
            long total = Math.max(connection.getContentLengthLong(), 1);
            long done = 0;
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
                digest.update(buffer, 0, read);
                done += read;
                if (listener != null) {
                    listener.onDownloadProgress(done, total);
                }
            }
        } finally {
            connection.disconnect();
        }
        return HexUtils.toHexString(digest.digest());
    }
}
