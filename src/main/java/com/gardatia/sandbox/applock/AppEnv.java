/*
 * Holds process-wide facts about the host app in static fields that are filled lazily on first use
 * and then reused. The context comes from setContext or, while still null, from the
 * "/AppEnv/getContext" route of InvokeUtils. The package name, application info and files
 * directory are all derived from that context, so it must be obtainable before any of them is
 * read. Failures while reading package data are caught and logged, and the field is left unset so
 * a later call tries again.
 */
package com.gardatia.sandbox.applock;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;

import com.bytedance.covode.number.Covode;
import com.bytedance.helios.statichook.a.b_2;
import com.bytedance.helios.statichook.a.c;
import com.bytedance.helios.statichook.a.d;
import com.gardatia.sandbox.controller.api.InvokeUtils;
import com.gardatia.sandbox.controller.api.UUSandboxLog;

import java.io.File;
import java.util.List;

public class AppEnv {
    private static String sSdcardRoot;
    private static String sSelfPackageName;
    private static String sSelfSourceDir, sSelfDataDir;
    private static String sSdcardAndroidData;
    private static String sSelfFilesDir;
    private static String sChannelId;
    /**
     * 0 means the process has not been examined; parseProcess sets 1 before scanning and 2 to 5 by
     * process-name suffix, so 1 stays when no suffix matches.
     */
    private static int      sProcessType;
    private static String   sProcessName;
    private static String   sSelfImei = "";
    private static Context  sContext;
    private static Context  sAppContext;

    private static String   sFileViewLabel;
    private static Drawable sFileViewIcon;
    private static long     sClientSourceDirModifyTime;

    private static int     sSelfUid;
    private static boolean sIsSelfDlp;
    private static String   sAppLabel;
    private static String   sPermission;

    private static Boolean  sIsPad;

    private static boolean sIsPluginMode = false;

    static {
        Covode.recordClassIndex(190739);
    }

    // Goes through the static hook before falling back to the system call
    private static List getRunningAppProcesses(ActivityManager manager) {
        d hookResult = new c().a(101303, "android/app/ActivityManager", "getRunningAppProcesses", manager, new Object[0], "java.util.List", new b_2(false, "()Ljava/util/List;", "328720632017816107"));
        if (hookResult.a()) {
            return (List) hookResult.b();
        }
        return manager.getRunningAppProcesses();
    }

    /**
     * One PackageManager lookup fills uid, data directory and source directory together; if it
     * throws, all three keep their old values and getSourceDir will try again next call.
     */
    private static void getAppInfo() {
        ApplicationInfo ai;
        try {
            ai = AppEnv.getContext().getPackageManager().getApplicationInfo(AppEnv.getPackageName(), 0);
            if (ai != null) {
                AppEnv.sSelfUid = ai.uid;
                sSelfDataDir    = ai.dataDir;
                sSelfSourceDir  = ai.sourceDir;
            }
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static long getClientSourceDirModifyTime() {
        // 0 doubles as the not-yet-read marker, and File.lastModified also gives 0 for a missing
        // file, so the disk is checked again on each call in that case; a null source directory
        // throws and is logged.
        if (0 == sClientSourceDirModifyTime) {
            try {
                File f = new File(getSourceDir());
                sClientSourceDirModifyTime = f.lastModified();
            }
            catch (Throwable e) {
                UUSandboxLog.e("xxx-getClientSourceDirModifyTime", e);
            }
        }
        return sClientSourceDirModifyTime;
    }

    public static Context getContext() {
        // A context given through setContext always wins; a null answer from InvokeUtils is not
        // kept, so the request repeats on the next call.
        if (sContext == null) {
            sContext = (Context) InvokeUtils.invokeSyncFun0("/AppEnv/getContext");
        }
        return sContext;
    }

    public static String getPackageName() {
        // Returns null while no context can be obtained; once one exists the name is cached for
        // the life of the process.
        if (sSelfPackageName == null && getContext() != null) {
            sSelfPackageName = getContext().getPackageName();
        }
        return sSelfPackageName;
    }

    public static String getSourceDir() {
        if (sSelfSourceDir == null) {
            AppEnv.getAppInfo();
        }
        return sSelfSourceDir;
    }

    public static String getUUFilesDir() {
        if (AppEnv.sSelfFilesDir == null) {
            AppEnv.sSelfFilesDir = PathHelper.getRootDir(AppEnv.getContext()).getAbsolutePath();
        }
        return AppEnv.sSelfFilesDir;
    }

    public static boolean isPad() {
        try {
            // Reads sContext directly rather than through getContext; any throwable is logged and
            // reported as false.
            return (AppEnv.sContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE; // screen size large or xlarge
        }
        catch (Throwable t) {
            UUSandboxLog.e("CmnUtils", t);
            return false;
        }
    }


    private static void parseProcess() {
        if (sProcessType != 0) {
            return;
        }

        try {
            // Set before the scan, so a failure or an unmatched name still leaves 1 and the early
            // return above prevents any rescan.
            sProcessType = 1;

            int selfPid = android.os.Process.myPid();
            List<ActivityManager.RunningAppProcessInfo> processInfoList;
            processInfoList = getRunningAppProcesses((ActivityManager)getContext().getSystemService(Context.ACTIVITY_SERVICE));

            // Only the entry with this process's pid counts, and its name is kept even with no
            // matching suffix. Example: a name ending in ":UUSandboxDaemon" gives 3, while a plain
            // package name leaves 1.
            for(ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
                if (selfPid != processInfo.pid) {
                    continue;
                }

                sProcessName = processInfo.processName;
                if (processInfo.processName.endsWith(":UUSandbox")) {
                    sProcessType = 2;
                    break;
                } else if (processInfo.processName.endsWith(":UUSandboxDaemon")) {
                    sProcessType = 3;
                    break;
                }
                else if (processInfo.processName.endsWith(":ZLoaderPvd")) {
                    sProcessType = 4;
                    break;
                }
                else if (processInfo.processName.equals(".com.zpvd") ||
                        processInfo.processName.endsWith(":Zpvd")) {
                    sProcessType = 5;
                    break;
                }
            }
            processInfoList.clear();
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private static String getMetaDataValue(ApplicationInfo ai, String key, String defaultValue) {
        // Missing meta-data or an absent key gives defaultValue; a present value goes through
        // toString, so an integer 5 returns "5".
        if (ai.metaData == null) {
            return defaultValue;
        }

        Object value = ai.metaData.get(key);
        if (value != null) {
            defaultValue = value.toString();
        }

        return defaultValue;
    }

    /**
     * Later getContext calls return this context without InvokeUtils; values already derived from
     * the old context are not refreshed.
     */
    public static void setContext(Context ci) {
        AppEnv.sContext = ci;
    }
}
