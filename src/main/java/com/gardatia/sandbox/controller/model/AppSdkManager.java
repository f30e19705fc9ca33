/*
 * Routes an SDK request from a calling package to the encrypted key/value store in
 * AppSdkModuleConfig. handleAction first checks the uid/package pair and then dispatches on
 * "zzy-eas-typ". Configuration requests pass values as Bundle entries whose names carry the
 * "zzy-eas-key-" prefix, which is stripped before storage and restored on output. The return value
 * reports dispatch and storage failures, while "zzy-eas-ret" in ob reports the action status.
 */
package com.gardatia.sandbox.controller.model;

import android.os.Bundle;

import com.android.sandbox.controller.utility.AppEnv;
import com.bytedance.covode.number.Covode;

import java.util.HashMap;
import java.util.Map;

public class AppSdkManager {
    private static final String sEngineAppSdk_KeyPre = "zzy-eas-key-";

    static {
        Covode.recordClassIndex(191274);
    }

    /**
     * Returns -14 when the package check fails and -1 for an absent or unknown type; otherwise it
     * returns the handler's code.
     */
    public static int handleAction(int uid, String packageName, Bundle ib, Bundle ob) {
        if (!AppEnv.checkPackage(uid, packageName)) {
            return -14;
        }

        int typ = ib.getInt("zzy-eas-typ", -1);

        if (2 == typ) {
            return AppSdkManager.handleConfig(packageName, ib, ob);
        } else if (3 == typ) {
            return AppSdkManager.handleSso(packageName, ib, ob);
        }

        return -1;
    }

    private static int handleConfig(String packageName, Bundle ib, Bundle ob) {

        int act = ib.getInt("zzy-eas-act");

        // Act 1 reads values: each prefixed input key, such as "zzy-eas-key-token", becomes the
        // lookup key "token" with a null placeholder, which stays null when the store lacks it.
        if (1 == act) {

            Map<String, String> values = new HashMap<>();

            for (String k : ib.keySet()) {
                if (k.startsWith(sEngineAppSdk_KeyPre)) {
                    String key = k.substring(sEngineAppSdk_KeyPre.length());
                    values.put(key, null);
                }
            }

            // Only the presence of "zzy-eas-pkg" matters: when absent, the shared global file is
            // read; when present, the caller's own per-package file is read.
            if (null == ib.get("zzy-eas-pkg")) {

                if (!AppSdkModuleConfig.pullFromGlobal(values)) {
                    return -15;
                }
            } else {

                if (!AppSdkModuleConfig.pullFromApp(packageName, values)) {
                    return -16;
                }
            }

            Bundle data = ob;

            for (Map.Entry<String, String> v : values.entrySet()) {
                data.putString(sEngineAppSdk_KeyPre + v.getKey(), v.getValue());
            }
        } else if (2 == act) {

            Map<String, String> values = new HashMap<>();

            for (String k : ib.keySet()) {
                if (k.startsWith(sEngineAppSdk_KeyPre)) {
                    String key = k.substring(sEngineAppSdk_KeyPre.length());
                    String val = ib.getString(k);
                    values.put(key, val);
                }
            }

            // Without "zzy-eas-pkg" nothing is stored, yet 0 is still reported.
            if (null != ib.get("zzy-eas-pkg")) {

                if (!AppSdkModuleConfig.pushToApp(packageName, values)) {
                    return -17;
                }
            }
        } else {
            ob.putInt("zzy-eas-ret", -10);
            return 0;
        }

        ob.putInt("zzy-eas-ret", 0);

        return 0;
    }

    private static int handleSso(String packageName, Bundle ib, Bundle ob) {

        int act = ib.getInt("zzy-eas-act");

        return 0;
    }
}
