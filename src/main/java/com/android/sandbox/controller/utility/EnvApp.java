package com.android.sandbox.controller.utility;

import android.text.TextUtils;

import com.gardatia.sandbox.controller.mode.ZAssetsExportor;

import org.json.JSONObject;

/**
 * The kind of host app the SDK runs in, read once from the bundled server config (the same file
 * ServerConfig reads): "app-type", and the flags "pc-app" (the management server also sends the
 * log policy), "pay-app" (pay-user checks apply), "local-workspace" (only the host itself may be
 * configured) and "file-only" (only file permissions are applied).
 */
public class EnvApp {
    private static String sPackageName;
    private static JSONObject sConfig;

    public static synchronized void init(String packageName) {
        sPackageName = packageName;
        sConfig = null;
        try {
            String json = new ZAssetsExportor().getJsonUdbServer();
            if (!TextUtils.isEmpty(json)) {
                sConfig = new JSONObject(json);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private static synchronized JSONObject config() {
        if (sConfig == null && sPackageName == null) {
            init(AppEnv.getPackageName());
        }
        return sConfig == null ? new JSONObject() : sConfig;
    }

    public static int getAppType() {
        return config().optInt("app-type");
    }

    public static boolean isPcApp() {
        return config().optBoolean("pc-app");
    }

    /** Pay-user checks apply to this app. */
    public static boolean c() {
        return config().optBoolean("pay-app");
    }

    public static boolean isLocalWorkspace() {
        return config().optBoolean("local-workspace");
    }

    public static boolean isFileOnlyMode() {
        return config().optBoolean("file-only");
    }
}
