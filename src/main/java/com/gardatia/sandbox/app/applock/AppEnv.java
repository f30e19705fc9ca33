/*
 * Holds process-wide static values, each filled on first request and then cached. The context
 * comes from setContext, or failing that from InvokeUtils.invokeSyncFun0. Package name,
 * application info and the files directory all derive from that context, so their getters return
 * null or fail while no context is available. parseProcess classifies the current process by
 * finding its own pid among the running processes and matching the process name's suffix.
 */
package com.gardatia.sandbox.app.applock;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Process;

import com.bytedance.covode.number.Covode;
import com.bytedance.helios.statichook.a.b_2;
import com.bytedance.helios.statichook.a.c;
import com.bytedance.helios.statichook.a.d;
import com.gardatia.sandbox.app.applock.common.PathHelper;
import com.gardatia.sandbox.controller.apia.InvokeUtils;
import com.gardatia.sandbox.controller.apia.UUSandboxLog;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class AppEnv {
    private static Context sAppContext;
    private static Context sContext;
    /**
     * 0 means not yet parsed. parseProcess sets 1 before scanning and then 2 to 5 for the name
     * endings it recognises.
     */
    private static int sProcessType;

    private static String sProcessName;

    private static String sSelfPackageName;
    private static String sAppLabel;
    private static int sSelfUid;
    private static String sSelfImei;
    private static String sSelfDataDir;
    private static String sSelfFilesDir;
    private static String sSelfSourceDir;
    private static String sSdcardRoot;
    private static String sSdcardAndroidData;
    private static Drawable sFileViewIcon;
    private static String sFileViewLabel;
    private static Boolean sIsPad;
    private static boolean sIsPluginMode;
    private static boolean sIsSelfDlp;
    private static String sChannelId;
    private static String sPermission;
    /**
     * 0 doubles as "not yet read". File.lastModified returns 0 for a missing file, so in that case
     * the lookup repeats on every call.
     */
    private static long sClientSourceDirModifyTime;

    static {
        Covode.recordClassIndex(190562);
        sSelfImei = "";
    }

    /**
     * If result.a() is true, result.b() is used as the process list; otherwise
     * ActivityManager.getRunningAppProcesses is called directly. A null list makes iteration in
     * parseProcess throw, and its catch handles that.
     */
    private static List getRunningAppProcesses(ActivityManager manager) {
        b_2 params;
        d result;
        List processes = null;
        params = new b_2(false, "()Ljava/util/List;", "1573554752327802329");
        result = new c().a(101303, "android/app/ActivityManager", "getRunningAppProcesses", manager, new Object[0],
                "java.util.List", params);
        if (result.a()) {
            processes = ((List) result.b());
        } else {
            processes = manager.getRunningAppProcesses();
        }

        return processes;
    }

    /**
     * Copies uid, data directory and source directory from the package manager. On any failure,
     * including a null context, the fields stay as they were, so getSourceDir keeps returning null
     * and retries on its next call.
     */
    private static void getAppInfo() {
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = getContext().getPackageManager().getApplicationInfo(getPackageName(), 0);
            if (applicationInfo != null) {
                sSelfUid = applicationInfo.uid;
                sSelfDataDir = applicationInfo.dataDir;
                sSelfSourceDir = applicationInfo.sourceDir;
            }
            return;
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

    }

    /**
     * Reads the source directory file's modification time once. If getSourceDir is null, the File
     * constructor throws, the error is logged, and the value stays 0.
     */
    public static long getClientSourceDirModifyTime() {
        if (0 == sClientSourceDirModifyTime) {
            try {
                sClientSourceDirModifyTime = new File((getSourceDir())).lastModified();
            } catch (Throwable e) {
                UUSandboxLog.e("xxx-getClientSourceDirModifyTime", e);
            }

        }

        return sClientSourceDirModifyTime;
    }

    /**
     * A context set through setContext takes precedence. Otherwise the context is fetched through
     * InvokeUtils and cached; a null result is not cached, so later calls try again.
     */
    public static Context getContext() {
        if (sContext == null) {
            sContext = (Context) InvokeUtils.invokeSyncFun0("/AppEnv/getContext");

        }
        return sContext;
    }

    /**
     * Cached only once a context exists. Until then it stays null and each call retries.
     */
    public static String getPackageName() {
        if (sSelfPackageName == null) {
            Context context = getContext();
            if (context != null) {
                sSelfPackageName = context.getPackageName();
            }
        }
        return sSelfPackageName;
    }

    public static String getSourceDir() {
        if (sSelfSourceDir == null) {
            getAppInfo();
        }
        return sSelfSourceDir;
    }

    /**
     * Absolute path of PathHelper's root directory. AppBgFgController builds its status file path
     * from this value.
     */
    public static String getUUFilesDir() {
        if (sSelfFilesDir == null) {
            sSelfFilesDir = PathHelper.getRootDir(getContext()).getAbsolutePath();
        }
        return sSelfFilesDir;
    }

    /**
     * Recomputed on every call. BaseActivity uses the result to choose between sensor and portrait
     * orientation.
     */
    public static boolean isPad() {
        boolean isLarge;
        try {
            // Sizes large and xlarge count as a pad. sContext is read directly, so if it is null the
            // catch runs and the method returns false.
            if ((sContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                isLarge = true;
            } else {
                isLarge = false;
            }
            return isLarge;
        } catch (Throwable e) {
            UUSandboxLog.e("CmnUtils", e);
            isLarge = false;
            return isLarge;
        }

    }

    /**
     * Runs at most once per process, because the type is set to 1 before the scan; a failed scan
     * is therefore never retried and leaves 1. Only the entry with this pid is examined, and its
     * name is tested against the endings in order. For example, a name ending in :UUSandboxDaemon
     * gives 3, while a name with none of the endings keeps 1.
     */
    private static void parseProcess() {
        if (sProcessType != 0) {
            return;
        }
        try {
            sProcessType = 1;
            int myPid = Process.myPid();
            // "activity" is the string value of Context.ACTIVITY_SERVICE.
            List processes = AppEnv.getRunningAppProcesses(((ActivityManager) getContext().getSystemService("activity")));
            Iterator iterator = processes.iterator();
            while (true) {

                if (!iterator.hasNext()) {
                    break;
                }
                ActivityManager.RunningAppProcessInfo info = ((ActivityManager.RunningAppProcessInfo) iterator.next());
                if (myPid != info.pid) {
                    continue;
                }
                sProcessName = info.processName;
                if (info.processName.endsWith(":UUSandbox")) {
                    sProcessType = 2;
                    break;
                }
                if (info.processName.endsWith(":UUSandboxDaemon")) {
                    sProcessType = 3;
                    break;
                }
                if (info.processName.endsWith(":ZLoaderPvd")) {
                    sProcessType = 4;
                    break;
                }
                if ((info.processName.equals(".com.zpvd")) || (info.processName.endsWith(":Zpvd"))) {
                    sProcessType = 5;
                    break;
                }
            }
            processes.clear();
            return;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns defaultValue when there is no meta-data bundle or the key maps to null. Any other
     * value is converted with toString, so numbers and booleans come back as text.
     */
    private static String getMetaDataString(ApplicationInfo info, String key, String defaultValue) {
        String value;
        if (info.metaData == null) {
            value = defaultValue;
        } else {
            Object metaValue = info.metaData.get(key);
            value = metaValue != null ? metaValue.toString() : defaultValue;
        }

        return value;
    }

    /**
     * Replaces the context that getContext returns. Values already cached from an earlier context,
     * such as the package name or files directory, are not recomputed.
     */
    public static void setContext(Context context) {
        AppEnv.sContext = context;
    }
}
