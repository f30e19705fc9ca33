/*
 * Runs device and app integrity checks and records each finding through AppBehaviorCollector as a
 * Protect entry. Root and emulator checks are delegated to native calls, where a result of 1 means
 * detected. App checks compare the MD5 of each signing certificate with the list from the sandbox
 * config manager, and an app with no matching certificate is recorded as tampered. With no
 * configured list, the app checks do nothing.
 */
package com.gardatia.sandbox.controller.control.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.android.sandbox.controller.utility.AppEnv;
import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.GroupSubControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.control.core.funhelper.SecurityUtil;
import com.gardatia.sandbox.controller.control.export.AppBehaviorCollector;
import com.gardatia.sandbox.controller.ntv.NativeCall;
import com.gardatia.sandbox.controller.utility.PackageUtils;

import java.util.List;
import java.util.Map;

public class UProtector {

    static {
        Covode.recordClassIndex(191074);
    }

    /**
     * Only apps that PackageUtils counts as sandbox apps are checked; an unknown package makes
     * getApplicationInfo throw, and every exception here is silently dropped.
     */
    public static void checkApp(Context context, String packageName) {
        try {
            List<String> list = ControllerContext.getCtrl().getSandboxCfgManager().getCertMD5();
            if (list == null || list.size() <= 0)
                return;
            ApplicationInfo ai = AppEnv.getContext().getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (!PackageUtils.isSandboxAppNoCheck(ai))
                return;
            if (1 == doCheck(packageName, list))
                AppBehaviorCollector.addRecord(context, packageName, PermissionType.Protect, GroupSubControl.EGroupSub_Tamper, PermissionControl.None, ai.sourceDir);
        } catch (Throwable e) {
        }
    }

    public static void checkEmulator(Context context) {
        try {
            if (checkEmulator())
                AppBehaviorCollector.addRecord(context, "", PermissionType.Protect, GroupSubControl.EGroupSub_CheckEmulator, PermissionControl.None, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception counts as not detected and returns false.
     */
    public static boolean checkEmulator() {
        try {
            return 1 == NativeCall.c(10, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void checkRoot(Context context) {
        try {
            if (checkRoot())
                AppBehaviorCollector.addRecord(context, "", PermissionType.Protect, GroupSubControl.EGroupSub_CheckRoot, PermissionControl.None, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same contract as checkEmulator: 1 from the native call means detected, and any exception
     * gives false.
     */
    public static boolean checkRoot() {
        try {
            return 1 == NativeCall.c(9, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void checkTraced(int time) {
    }

    /**
     * Keys are package names and values are the paths recorded with a finding; each entry has its
     * own try, so one failure does not stop the rest.
     */
    public static void checkUUApps(Context context, Map<String, String> apps) {
        List<String> list = null;
        try {
            list = ControllerContext.getCtrl().getSandboxCfgManager().getCertMD5();
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        if (list == null || list.size() <= 0)
            return;
        for (Map.Entry<String, String> e : apps.entrySet()) {
            try {
                if (1 == doCheck(e.getKey(), list))
                    AppBehaviorCollector.addRecord(context, e.getKey(), PermissionType.Protect, GroupSubControl.EGroupSub_Tamper, PermissionControl.None, e.getValue());
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Returns 2 when any signing certificate's MD5 is in the list and 1 otherwise. That includes a
     * package with no signatures and a lookup that throws, so a package that cannot be read is
     * reported as tampered.
     */
    private static int doCheck(String packageName, List<String> list) {
        try {
            PackageInfo info = AppEnv.getContext().getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (info != null && info.signatures != null) {
                for (Signature sig : info.signatures) {
                    if (list.contains(SecurityUtil.md5WithByte(sig.toByteArray()))) {
                        return 2;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 1;
    }
}
