/*
 * Dispatches debug commands carried in a Bundle to the sandbox controller: setting the log level,
 * updating or reporting an engine version, applying permission strategies from a file, and setting
 * a bypass strategy. handleAction first authorises the caller. The shell uid is served only in
 * debug builds; any other caller must own the named package, and that package's signing digests,
 * the requested type and "dbg-arg" are passed to NativeCall.v. The Integer that call returns is
 * the type handleEvent actually runs. handleEvent writes any text result to extras under "dbg-ret"
 * and returns 0 or a negative code.
 */
package com.gardatia.sandbox.controller.control.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.assets.SandboxUpdater;
import com.android.sandbox.controller.file.FileUtils2;
import com.android.sandbox.controller.utility.AppEnv;
import com.android.sandbox.controller.utility.DigestUtil;
import com.gardatia.sandbox.controller.client.ClientEventAdapter;
import com.gardatia.sandbox.controller.client.usercase.AppPermUC;
import com.gardatia.sandbox.controller.client.usercase.SandboxUC;
import com.gardatia.sandbox.controller.ntv.NativeCall;

import java.io.File;
import java.util.List;

public class RuntimeDebug {

    /**
     * Compared against the parsed "dbg-typ" value. TYPE_DEBUG_UNKNOWN, like any unlisted value,
     * reaches handleEvent's default branch and yields -9.
     */
    private static final int TYPE_DEBUG_UNKNOWN = 0x000;
    private static final int TYPE_DEBUG_VAR = 0x100;
    private static final int TYPE_DEBUG_UPDATE_ENGINE = 0x101;
    private static final int TYPE_DEBUG_VER_ENGINE = 0x102;
    private static final int TYPE_DEBUG_PERM = 0x103;
    private static final int TYPE_DEBUG_BYPASS = 0x104;

    private static final String TAG = "RuntimeDebug";

    /**
     * Returns 0 on success, or a negative code: -9 for denied, unknown or thrown, -10 for no
     * caller identity, -4 for a null native result, and others from handleEvent. sends must not be
     * null, since it is logged first.
     */
    public static int handleAction(int uid, String pkg, Bundle sends, Bundle extras) {
        Log.e(TAG, "handleAction : " + uid + " " + pkg + " " + sends.toString());
        // shell uid
        if (2000 == uid) {
            if (UUSandboxLog.DEBUG) {
                int type = parseType(sends);
                return handleEvent(type, sends, extras);
            }
            // In non-debug builds the shell caller is refused with a message in extras.
            extras.putString("dbg-ret", "Permission deny");
            return -9;
        }

        // Null unless pkg is installed under exactly this uid, which ties the request to the
        // package's signing certificates.
        String unique = parseUnique(uid, pkg);
        if (TextUtils.isEmpty(unique)) {
            return -10;
        }

        try {
            int type = parseType(sends);

            // A null result denies the request. Otherwise the returned Integer replaces the
            // requested type, so the event handled can differ from the one asked for.
            Integer t = (Integer) NativeCall.v(15, new Object[]{unique, type, sends.getString("dbg-arg")});
            if (null != t) {
                return handleEvent(t, sends, extras);
            }
            extras.putString("dbg-ret", "Permission deny");
            return -4;
        } catch (Throwable e) {
            NativeCall.logException(e);
        }

        return -9;
    }

    private static int handleEvent(int type, Bundle sends, Bundle extras) {
        Log.e(TAG, "handleEvent, type:" + type + " " + sends.toString());

        switch (type) {
            case TYPE_DEBUG_VAR:
                int eType = sends.getInt("dbg-flg", 0x00);
                Log.e(TAG, "handleEvent, start debug var " + eType);
                int logLevel = 10;
                // The highest set bit among 0x40 down to 0x02 selects the level. For example,
                // eType 0x24 has 0x20 as its highest listed bit, giving 6. With none of these bits
                // set the level stays 10.
                if ((eType & 0x40) != 0) {
                    logLevel = 7;
                } else if ((eType & 0x20) != 0) {
                    logLevel = 6;
                } else if ((eType & 0x10) != 0) {
                    logLevel = 5;
                } else if ((eType & 0x08) != 0) {
                    logLevel = 4;
                } else if ((eType & 0x04) != 0) {
                    logLevel = 3;
                } else if ((eType & 0x02) != 0) {
                    logLevel = 2;
                }
                try {
                    // The broadcast is limited to this app's own package.
                    Intent intent = new Intent(AppEnv.getPackageName() + ".platform.ACTION_LOGGER");
                    intent.setPackage(AppEnv.getPackageName());
                    intent.putExtra("level", logLevel);

                    // Touches "logrcv.f" in the private "gardatia" directory, or creates it if
                    // absent, before broadcasting.
                    File logCfg = new File(AppEnv.getContext().getDir("gardatia", Context.MODE_PRIVATE), "logrcv.f");
                    if (logCfg.exists()) {
                        logCfg.setLastModified(System.currentTimeMillis());
                    } else {
                        logCfg.createNewFile();
                    }

                    AppEnv.getContext().sendBroadcast(intent);
                } catch (Throwable ignore) {
                }

                UUSandboxLog.setLogLevel(logLevel, UUSandboxLog.FLAVOR);
                Log.e(TAG, "handleEvent, start debug log");
                break;
            case TYPE_DEBUG_UPDATE_ENGINE:
                try {
                    Log.e(TAG, "handleEvent, start update engine");
                    // A "dbg-scene" of "auditor" selects the auditor engine, and anything else the
                    // main engine. The "msg" string of the returned Bundle becomes "dbg-ret", and
                    // any throw returns -10.
                    extras.putString("dbg-ret", ("auditor".equals(sends.getString("dbg-scene")) ? SandboxUC.updateAuditorEngine(sends.getString("dbg-arg"), true) : SandboxUC.updateEngine(sends.getString("dbg-arg"), true)).getString("msg"));
                    Log.e(TAG, "handleEvent, end update engine");
                } catch (Throwable e) {
                    e.printStackTrace();
                    return -10;
                }
                break;
            case TYPE_DEBUG_VER_ENGINE:
                Log.e(TAG, "handleEvent, get engine version");
                // Uses the same scene rule to choose which version string to report.
                String version = ("auditor".equals(sends.getString("dbg-scene")) ? SandboxUpdater.getAuditorVersion() : SandboxUpdater.getLibVersion());
                extras.putString("dbg-ret", version);
                Log.e(TAG, "handleEvent, get engine version " + version);
                break;
            case TYPE_DEBUG_PERM:
                // These branches return their own codes instead of falling through to 0.
                return updatePermission();
            case TYPE_DEBUG_BYPASS:
                return setByPass(sends);
            default:
                return -9;
        }
        return 0;
    }

    /**
     * Accepts any value whose toString parses as a decimal int; for example "257" gives 0x101, the
     * engine update. A missing key (null) or non-numeric text yields TYPE_DEBUG_UNKNOWN.
     */
    private static int parseType(Bundle extras) {
        try {
            return Integer.valueOf(extras.get("dbg-typ").toString());
        } catch (Throwable e) {
            return TYPE_DEBUG_UNKNOWN;
        }
    }

    /**
     * Builds the identity by concatenating the hex digest of each signing certificate in order. It
     * returns null for a uid of 0 or below, an empty package name, an unknown package or a uid
     * mismatch.
     */
    private static String parseUnique(int uid, String pkg) {
        if (uid <= 0 || TextUtils.isEmpty(pkg)) {
            return null;
        }
        try {
            PackageInfo info = AppEnv.getContext().getPackageManager().getPackageInfo(pkg, PackageManager.GET_SIGNATURES);
            if (info.applicationInfo.uid != uid) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            for (Signature sign : info.signatures) {
                sb.append(DigestUtil.digestHex(sign.toByteArray()));
            }
            return sb.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The JSON in "dbg-bypass" is applied as is through AppPermUC. A throw returns -13.
     */
    private static int setByPass(Bundle data) {
        try {
            Log.e(TAG, "handleEvent, setByPass");

            String json = data.getString("dbg-bypass");
            Log.e(TAG, "handleEvent, setByPass + " + json);
            AppPermUC.setStrategy(ClientEventAdapter.getContext(), json, null);
            Log.e(TAG, "handleEvent, setByPass end");
        } catch (Throwable e) {
            e.printStackTrace();
            return -13;
        }

        return 0;
    }

    /**
     * Reads the strategy template from a fixed path, returning -11 if it is empty. It replaces
     * "uu-pkg-uu" with each sandbox app's package name and applies one strategy per app; any throw
     * returns -12.
     */
    private static int updatePermission() {
        try {
            Log.e(TAG, "handleEvent, updatePermission");

            String json = FileUtils2.readFileToString("/sdcard/gardatia/perm.json");

            if(TextUtils.isEmpty(json)) {
                return -11;
            }

            List<String> appList = SandboxAppManager.getAppList();
            for (String app : appList) {
                String perm = json.replaceAll("uu-pkg-uu", app);
                Log.e(TAG, "set perm" + perm);
                AppPermUC.setStrategy(ClientEventAdapter.getContext(), perm, null);
            }
            Log.e(TAG, "handleEvent, updatePermission end");
        } catch (Throwable e) {
            e.printStackTrace();
            return -12;
        }

        return 0;
    }
}
