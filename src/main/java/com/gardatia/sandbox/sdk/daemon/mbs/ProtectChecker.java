/*
 * Reads a bundled protection config once into static fields. When its switches are on, it asks the
 * sandbox to run the checks chosen by protectFlags and quits the app if the result is nonzero.
 * checkProtect calls initProtectConfig itself, so callers need not order the two.
 */
package com.gardatia.sandbox.sdk.daemon.mbs;

import android.text.TextUtils;

import com.ss.android.lark.kacrc.R;
import com.gardatia.sandbox.controller.mode.ZAssetsExportor;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.sdk.daemon.utils.DebugLog;
import com.gardatia.sandboxsdk.publish.UUSandboxSdk;

import org.json.JSONObject;

public class ProtectChecker {

    /**
     * Set only after parsing finishes without an exception, so a failed parse is retried on the
     * next call.
     */
    private static boolean configLoaded;
    private static boolean controlEnabled;
    private static boolean radioEnabled;
    /**
     * Bit 1 is set when the root key equals 2 and bit 2 when the simulator key equals 2; for
     * example, root 2 with simulator 0 gives 0x1.
     */
    private static int protectFlags;


    /**
     * 读取本地防护配置
     */
    public static boolean initProtectConfig() {
        if (configLoaded) {
            return true;
        }
        try {
            String json = new ZAssetsExportor().getJsonProtectConfig();
            // An empty config still marks loading as done, leaving every switch off.
            if (!TextUtils.isEmpty(json)) {
                // A missing key makes getJSONObject or getInt throw. That skips configLoaded,
                // while fields set before the throw keep their values.
                JSONObject config = new JSONObject(json).getJSONObject("safe_detection");
                controlEnabled = config.getInt("ctl") == 2;
                if (controlEnabled) {
                    protectFlags |= config.getInt("root") == 2 ? 1 : 0;
                    protectFlags |= config.getInt("simulator") == 2 ? 2 : 0;
                    radioEnabled = config.getInt("radio") == 2;
                }
            }
            DebugLog.log("ProtectConfig, init: " + controlEnabled + ", " + radioEnabled
                    + ", " + String.format("0x%x", protectFlags));
            configLoaded = true;
        } catch (Throwable e) {
            DebugLog.logError(e);
        }
        return configLoaded;
    }

    public static void checkProtect() {
        initProtectConfig();
        if (!controlEnabled) {
            return;
        }
        // Both ctl and radio must equal 2 before the check runs; with radio off, protectFlags is
        // computed but not used.
        if (!radioEnabled) {
            return;
        }
        try {
            // A nonzero result shows a toast, then quits the current package.
            if (UUSandboxSdk.Sandbox.checkProtect(protectFlags) != 0) {
                DebugLog.toastShort(AppEnv.getContext().getResources().getString(R.string.demon_app_protect));
                DebugLog.log("checkProtect exit");
                UUSandboxSdk.Apps.quitApp(AppEnv.getPackageName());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
