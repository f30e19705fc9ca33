// Stand-in for the TTWebView kernel SDK's state (see TTWebSdk): the app context, the kernel
// preferences (kept in the "ttwebview_sdk" preferences), and the loader's log and listener.
package com.bytedance.lynx.webview.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.bytedance.lynx.webview.TTWebSdk;

public final class SdkContext {
    private static final SdkContext INSTANCE = new SdkContext();
    private static final Loader LOADER = new Loader();
    private static Handler worker;
    private volatile Context context;
    private volatile AppInfoProvider appInfoProvider;

    private SdkContext() {
    }

    public static void init(Context context) {
        INSTANCE.context = context.getApplicationContext();
        INSTANCE.appInfoProvider = () -> new AppInfo("0", "local", "0", "00000000");
    }

    public static SdkContext getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public static AppInfoProvider getAppInfoProvider() {
        return INSTANCE.appInfoProvider;
    }

    public static Loader getLoader() {
        return LOADER;
    }

    public Preferences getPreferences() {
        return new Preferences(context.getSharedPreferences("ttwebview_sdk", Context.MODE_PRIVATE));
    }

    /** Runs task on the SDK's worker thread. */
    public static synchronized void postTask(Runnable task) {
        if (worker == null) {
            HandlerThread thread = new HandlerThread("ttwebview-sdk");
            thread.start();
            worker = new Handler(thread.getLooper());
        }
        worker.post(task);
    }

    public static boolean isKernelLoaded() {
        return false;
    }

    /** The loaded kernel's version: the system WebView's, as no kernel loads. */
    public String getLoadedSoVersion() {
        return "0620010001";
    }

    public static int getSdkSccVersion() {
        return 0;
    }

    public int getKernelSccVersion() {
        return 0;
    }

    public static void setInitListener(TTWebSdk.InitListener listener) {
        LOADER.initListener = listener;
    }

    /** "64" or "32": the width of the device's preferred ABI. */
    public static String getCpuArch() {
        return Build.SUPPORTED_64_BIT_ABIS.length > 0 ? "64" : "32";
    }

    /** What the loader did, and who hears it. */
    public static final class Loader {
        private final StringBuilder log = new StringBuilder();
        volatile TTWebSdk.LoadListener loadListener;
        volatile TTWebSdk.InitListener initListener;

        public synchronized String getLoadLog() {
            return log.toString();
        }

        public synchronized void log(String event) {
            if (log.length() > 0) {
                log.append('|');
            }
            log.append(event);
        }

        public void setLoadListener(TTWebSdk.LoadListener listener) {
            loadListener = listener;
        }

        TTWebSdk.LoadListener getLoadListener() {
            return loadListener;
        }
    }

    /** The kernel's switches and the kernel kept for the next start. */
    public static final class Preferences {
        private final SharedPreferences preferences;

        Preferences(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public boolean isKernelEnabled() {
            return preferences.getBoolean("kernel_enabled", true);
        }

        public void setKernelEnabled(boolean enabled, String reason) {
            preferences.edit().putBoolean("kernel_enabled", enabled).putString("kernel_switch_reason", reason).apply();
        }

        public String getSoVersionCode() {
            return preferences.getString("so_version_code", "");
        }

        public String getSoMd5() {
            return preferences.getString("so_md5", "");
        }

        void setDownloadedSo(String versionCode, String md5) {
            preferences.edit().putString("so_version_code", versionCode).putString("so_md5", md5).apply();
        }

        public boolean shouldOverrideSettingOrigin() {
            return preferences.getBoolean("override_setting_origin", false);
        }

        public void setOverrideSettingOrigin(boolean override) {
            preferences.edit().putBoolean("override_setting_origin", override).apply();
        }

        /** Forgets the kernel kept for the next start, so the next download starts afresh. */
        public void resetDownloadState() {
            preferences.edit().remove("so_version_code").remove("so_md5").apply();
        }
    }
}
