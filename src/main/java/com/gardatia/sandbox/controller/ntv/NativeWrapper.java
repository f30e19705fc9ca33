/*
 * Answers whether a sandboxed package is quitting or in the foreground. isActivityQuit asks the
 * package's provider through ProtocolSender. isForeground first checks the sandbox's own
 * foreground state, then a native lookup of the host package. Depending on API level, it then
 * checks the activity through ProtocolBundleable, a /proc entry or the background monitor.
 */
package com.gardatia.sandbox.controller.ntv;

import android.app.ActivityManager;
import android.os.Build;
import android.text.TextUtils;

import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.utility.AppEnv;
import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.action.ActionBase;
import com.gardatia.emm.sandboxprotocol.app.model.action.ActionType;
import com.gardatia.sandbox.controller.control.background.BackgroundMonitor;
import com.gardatia.sandbox.controller.control.sandbox.SandboxFgBgManager;
import com.gardatia.sandbox.controller.protocol.ProtocolBundleable;
import com.gardatia.sandbox.controller.protocol.ProtocolSender;

import java.io.File;

public class NativeWrapper {
    static {
        Covode.recordClassIndex(191399);
    }

    /**
     * Returns the provider's reply unchanged, or 1 when sending throws.
     */
    public static int isActivityQuit(String pkg) {
        try {
            int sendToProvider = ProtocolSender.sendToProvider(pkg, new ActionBase(ActionType.CHECK_ACTIVITY));
            if (UUSandboxLog.DEBUG) {
                UUSandboxLog.c("NativeWrapper", pkg + ": " + sendToProvider);
            }
            return sendToProvider;
        } catch (Throwable th) {
            NativeCall.logException(th);
            return 1;
        }
    }

    public static boolean isForeground(String pkgName) {
        return isForeground(pkgName, pkgName);
    }

    public static boolean isForeground(String pkgName, String hostPkg) {
        boolean foreground;
        ActivityManager activityManager = (ActivityManager) AppEnv.getContext().getSystemService("activity");
        UUSandboxLog.b("NativeWrapper", "isForeground prioName " + pkgName + " hostName " + hostPkg);
        // The sandbox's own package is answered from SandboxFgBgManager without any native call.
        if (AppEnv.getPackageName().equals(pkgName) && SandboxFgBgManager.isForeground()) {
            return true;
        }
        UUSandboxLog.b("NativeWrapper", "isForeground 22 prioName " + pkgName + " hostName " + hostPkg);
        if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
            // A positive result is treated as a process id. From API 24 it is checked with
            // ProtocolBundleable, and on API 21 to 23 by whether /proc/<pid> exists. Otherwise the
            // background monitor's current foreground package decides.
            int pid = NativeCall.c(2, hostPkg);
            if (pid > 0) {
                if (Build.VERSION_CODES.N <= Build.VERSION.SDK_INT) {
                    foreground = ProtocolBundleable.isAvtive(pkgName, pid);
                } else {
                    foreground = new File("/proc/" + pid).exists();
                }
            } else if (BackgroundMonitor.isCurFgPkgName(pkgName)) {
                UUSandboxLog.b("NativeWrapper", "isForeground 33 prioName " + pkgName + " hostName " + hostPkg);
                foreground = true;
            } else {
                foreground = false;
            }
            UUSandboxLog.b("NativeWrapper", "isForeground 44 prioName " + pkgName + " hostName " + hostPkg);
            UUSandboxLog.a("NativeWrapper", "pkgName " + pkgName + " hostPkg " + hostPkg + " status: " + foreground);
            return foreground;
        }
        // Before API 21 only the top running task is compared with hostPkg; an empty task list
        // makes get(0) throw.
        return TextUtils.equals(hostPkg, activityManager.getRunningTasks(1).get(0).topActivity.getPackageName());
    }
}
