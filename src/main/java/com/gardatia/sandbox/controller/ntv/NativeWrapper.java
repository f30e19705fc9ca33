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

    public static int isActivityQuit(String str) {
        try {
            int sendToProvider = ProtocolSender.sendToProvider(str, new ActionBase(ActionType.CHECK_ACTIVITY));
            if (UUSandboxLog.DEBUG) {
                UUSandboxLog.c("NativeWrapper", str + ": " + sendToProvider);
            }
            return sendToProvider;
        } catch (Throwable th) {
            NativeCall.logException(th);
            return 1;
        }
    }

    public static boolean isForeground(String str) {
        return isForeground(str, str);
    }

    public static boolean isForeground(String str, String str2) {
        boolean z;
        ActivityManager activityManager = (ActivityManager) AppEnv.getContext().getSystemService("activity");
        UUSandboxLog.b("NativeWrapper", "isForeground prioName " + str + " hostName " + str2);
        if (AppEnv.getPackageName().equals(str) && SandboxFgBgManager.isForeground()) {
            return true;
        }
        UUSandboxLog.b("NativeWrapper", "isForeground 22 prioName " + str + " hostName " + str2);
        if (21 <= Build.VERSION.SDK_INT) {
            int c = NativeCall.c(2, str2);
            if (c > 0) {
                if (24 <= Build.VERSION.SDK_INT) {
                    z = ProtocolBundleable.isAvtive(str, c);
                } else {
                    z = new File("/proc/" + c).exists();
                }
            } else if (BackgroundMonitor.isCurFgPkgName(str)) {
                UUSandboxLog.b("NativeWrapper", "isForeground 33 prioName " + str + " hostName " + str2);
                z = true;
            } else {
                z = false;
            }
            UUSandboxLog.b("NativeWrapper", "isForeground 44 prioName " + str + " hostName " + str2);
            UUSandboxLog.a("NativeWrapper", "pkgName " + str + " hostPkg " + str2 + " status: " + z);
            return z;
        }
        return TextUtils.equals(str2, ((ActivityManager.RunningTaskInfo) activityManager.getRunningTasks(1).get(0)).topActivity.getPackageName());
    }
}
