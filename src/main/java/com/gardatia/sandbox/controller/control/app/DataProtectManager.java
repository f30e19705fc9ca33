/*
 * Checks that the signed-in user's sandbox data is intact when the host app comes to the
 * foreground, and closes all of the app's processes if it is not. Both handleFocusChange overloads
 * call checkData only for a foreground event of the host package. checkData needs the user
 * directory and its appdata.db to exist, and SandboxUC.setDataProtect to succeed. On failure it
 * posts a toast to the UI thread and schedules exit 2000 ms later on UHandler. exit kills every
 * running process with the app's uid, the current process last.
 */
package com.gardatia.sandbox.controller.control.app;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.sandbox.controller.utility.AppEnv;
import com.android.sandbox.controller.utility.ToastUtil;
import com.bytedance.covode.number.Covode;
import com.bytedance.helios.statichook.api.HookBuilder;
import com.bytedance.helios.statichook.api.HookParams;
import com.bytedance.helios.statichook.api.HookResult;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.log.Log;
import com.suite.lark.component.logger.trace.ComponentLogger;
import com.gardatia.sandbox.controller.client.ClientEventAdapter;
import com.gardatia.sandbox.controller.client.usercase.SandboxUC;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.control.action.BgChangeEvent;
import com.gardatia.sandbox.controller.control.base.UHandler;

import java.io.File;
import java.util.List;

public class DataProtectManager {
    static {
        Covode.recordClassIndex(190973);
    }

    /**
     * Logs a new Exception so the log includes a stack trace of the caller, sleeps 1 ms, then
     * kills the pid. An interrupted sleep is only logged and the kill still happens.
     */
    public static void killProcessWithLog(int pid) {
        String msg = "kill process pid=" + pid;
        Exception exception = new Exception(msg);
        ComponentLogger.logLocation("com.suite.lark.alchemy.sankdpyz:gardatia-sandbox-library", "DataProtectManager", "20");
        Log.e("SelfKillAddLog", exception);

        try {
            Thread.sleep(1);
        } catch (Throwable e1) {
            String message = "" + e1.getMessage();
            ComponentLogger.logLocation("com.suite.lark.alchemy.sankdpyz:gardatia-sandbox-library", "DataProtectManager", "25");
            Log.i("SelfKillAddLog", message);
        }

        android.os.Process.killProcess(pid);
    }

    /**
     * The instance is created when Holder is first loaded, i.e. on the first getInstance call; the
     * JVM runs class initialisation once.
     */
    private static class Holder {
        static final DataProtectManager sDataProtectManager;

        static {
            Covode.recordClassIndex(190976);
            sDataProtectManager = new DataProtectManager();
        }
    }

    private static final String TAG = "Trace";

    public static DataProtectManager getInstance() {
        return Holder.sDataProtectManager;
    }

    private boolean checkConfigData() {
        // Passes the current time in milliseconds, as a decimal string, to setDataProtect and
        // returns its success flag.
        return SandboxUC.setDataProtect(ClientEventAdapter.getContext(), String.valueOf(System.currentTimeMillis()));
    }

    private void checkData() {
        // res codes: 0 means no action, 1 means the user directory or appdata.db is missing, and 2
        // means the config check failed. When not logged in, msg is set but res stays 0, so it is
        // only logged.
        int res = 0;
        String msg = null;
        if (ClientEventAdapter.getContext().checkLogin()) {
            File dir = ControllerContext.getCtrl().getUserDir();
            if (!dir.exists()) {
                msg = "dmp ud is not exists";
                res = 1;
            } else {
                File ad = new File(dir, "appdata.db");
                if (!ad.exists()) {
                    msg = "dmp ad is not exists";
                    res = 1;
                } else {
                    boolean ret = checkConfigData();
                    if (!ret) {
                        msg = "dmp ccd err";
                        res = 2;
                    }
                }
            }
        } else {
            msg = "dmp is not login";
        }

        if (res != 0) {
            android.util.Log.e(TAG, msg);
            final int tmp = res;
            // res 1 selects data_protect_reboot; any other nonzero res, i.e. 2, selects
            // data_protect.
            final int redId = getResId(tmp);
            UHandler.postUi(new Runnable() {
                static {
                    Covode.recordClassIndex(190974);
                }

                @Override
                public void run() {
                    try {
                        ToastUtil.showToast(AppEnv.getContext(), AppEnv.getContext().getResources().getString(redId));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
            // The toast is posted right away to the UI thread, while exit runs on UHandler 2000 ms
            // after posting.
            UHandler.post(new Runnable() {
                static {
                    Covode.recordClassIndex(190975);
                }

                @Override
                public void run() {
                    exit();
                }
            }, 2000);
        } else if (msg != null) {
            android.util.Log.e(TAG, msg);
        }
    }


    private static List getRunningProcesses(ActivityManager ac) {
        // If the hook reports the call as intercepted, its result replaces the real
        // getRunningAppProcesses call.
        HookResult result = new HookBuilder().preInvoke(101303, "android/app/ActivityManager", "getRunningAppProcesses", ac, new Object[0], "java.util.List", new HookParams(false, "()Ljava/util/List;", "4215970314546817247"));
        return result.isIntercepted() ? (List) result.getResult() : ac.getRunningAppProcesses();
    }

    public void exit() {
        try {
            android.util.Log.e(TAG, "dmp exit>>>");
            ActivityManager activityManager = (ActivityManager) AppEnv.getContext().getSystemService(Context.ACTIVITY_SERVICE);

            if (activityManager == null) return;
            List<ActivityManager.RunningAppProcessInfo> infos = getRunningProcesses(activityManager);
            // A null or empty process list returns without killing anything, including the current
            // process.
            if (infos == null || infos.size() == 0)
                return;

            final int uid = android.os.Process.myUid();
            final int pid = android.os.Process.myPid();

            for (ActivityManager.RunningAppProcessInfo info : infos) {
                // Only processes sharing this app's uid are killed. The current pid is skipped
                // here and killed after the loop. Any exception stops the loop and is printed.
                if (uid == info.uid && pid != info.pid) {
                    killProcessWithLog(info.pid);
                }
            }
            // kill myself last
            killProcessWithLog(pid);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private int getResId(int res) {
        int resId;
        if (res == 1) {
            resId = R.string.data_protect_reboot;
        } else {
            resId = R.string.data_protect;
        }
        return resId;
    }

    /**
     * Expects "b" as the focus flag and "p" as the package name. Both keys must be present,
     * otherwise the bundle is ignored.
     */
    public void handleFocusChange(Bundle bundle) {
        if (bundle == null) return;
        if (bundle.containsKey("b") && bundle.containsKey("p")) {
            String pkg = bundle.getString("p", "");
            boolean focus = bundle.getBoolean("b", false);
            if (focus) {
                if (TextUtils.equals(pkg, AppEnv.getPackageName())) {
                    checkData();
                }
            }
        }
    }

    /**
     * Same check as the Bundle overload, with the flag and package read from a BgChangeAction.
     */
    public void handleFocusChange(BgChangeEvent.BgChangeAction action) {
        if (action.fg) {
            if (TextUtils.equals(action.pkgName, AppEnv.getPackageName())) {
                checkData();
            }
        }
    }
}
