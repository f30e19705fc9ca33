/*
 * Holds process-wide state for the sandbox controller in static fields and exposes it through
 * static getters. setContext must run first: it stores the application context, caches the package
 * name and classifies the current process by its name suffix. The two-argument form then detects
 * plugin mode from an asset and, in the controller process, loads host labels and icons. Most
 * getters fill their cache lazily from PackageManager, Environment or the context on first use.
 * Many failed lookups are printed or logged and leave the field empty, so a later call retries. It
 * also builds sandbox storage paths and content authorities, detects CPU and runtime bitness, owns
 * two lazily started background HandlerThreads, and wraps receiver registration and a few platform
 * calls.
 */
package com.android.sandbox.controller.utility;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Parcel;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.android.emm.uunetprotocol.base.PathUtil2;
import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.file.CommonUtils;
import com.android.sandbox.controller.file.FileUtils2;
import com.android.sandbox.controller.file.ReflectUtils;
import com.bytedance.covode.number.Covode;
import com.bytedance.sysoptimizer.ReceiverRegisterCrashOptimizer;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import me.ele.lancet.base.annotations.Skip;

/**
 * 对接入方的一些环境变量统一收集管理
 */
public class AppEnv {
    /**
     * Registers the receiver through the context. If that throws and
     * ReceiverRegisterCrashOptimizer.fixedOpen() returns true, the same receiver and filter are
     * registered through the optimizer instead, without the context; otherwise the original
     * exception is rethrown unchanged. The three overloads below follow the same pattern with
     * extra arguments.
     */
    @Skip("com.bytedance.sysoptimizer.ReceiverRegisterCrashOptimizer")
    public static Intent invokeRegisterReceiver(Context genInstance, BroadcastReceiver lancet_receiver, IntentFilter lancet_filter) {
        try {
            return genInstance.registerReceiver(lancet_receiver,lancet_filter);
        }catch (Exception e) {
            if (ReceiverRegisterCrashOptimizer.fixedOpen()) {
                return ReceiverRegisterCrashOptimizer.registerReceiver(lancet_receiver,lancet_filter);
            }else {
                throw e;
            }
        }
    }

    /**
     * Flags overload, which registerReceiver below reaches only on API 33 and later, passing the
     * flags through.
     */
    @Skip("com.bytedance.sysoptimizer.ReceiverRegisterCrashOptimizer")
    public static Intent invokeRegisterReceiver(Context genInstance, BroadcastReceiver lancet_receiver, IntentFilter lancet_filter, int lancet_flags) {
        try {
            return genInstance.registerReceiver(lancet_receiver,lancet_filter,lancet_flags);
        }catch (Exception e) {
            if (ReceiverRegisterCrashOptimizer.fixedOpen()) {
                return ReceiverRegisterCrashOptimizer.registerReceiver(lancet_receiver,lancet_filter,lancet_flags);
            }else {
                throw e;
            }
        }
    }

    /**
     * Permission and scheduler overload, chosen by registerReceiver below API 33, where flags are
     * dropped.
     */
    @Skip("com.bytedance.sysoptimizer.ReceiverRegisterCrashOptimizer")
    public static Intent invokeRegisterReceiver(Context genInstance, BroadcastReceiver lancet_receiver, IntentFilter lancet_filter, String lancet_broadcastPermission, Handler lancet_scheduler) {
        try {
            return genInstance.registerReceiver(lancet_receiver,lancet_filter,lancet_broadcastPermission,lancet_scheduler);
        }catch (Exception e) {
            if (ReceiverRegisterCrashOptimizer.fixedOpen()) {
                return ReceiverRegisterCrashOptimizer.registerReceiver(lancet_receiver,lancet_filter,lancet_broadcastPermission,lancet_scheduler);
            }else {
                throw e;
            }
        }
    }
    /**
     * Full overload with flags, used by the second registerReceiver on API 33 and later.
     */
    @Skip("com.bytedance.sysoptimizer.ReceiverRegisterCrashOptimizer")
    public static Intent invokeRegisterReceiver(Context genInstance, BroadcastReceiver lancet_receiver, IntentFilter lancet_filter, String lancet_broadcastPermission, Handler lancet_scheduler, int lancet_flags) {
        try {
            return genInstance.registerReceiver(lancet_receiver,lancet_filter,lancet_broadcastPermission,lancet_scheduler,lancet_flags);
        }catch (Exception e) {
            if (ReceiverRegisterCrashOptimizer.fixedOpen()) {
                return ReceiverRegisterCrashOptimizer.registerReceiver(lancet_receiver,lancet_filter,lancet_broadcastPermission,lancet_scheduler,lancet_flags);
            }else {
                throw e;
            }
        }
    }
    private static final String SDK_VERSION = "5.9.0.1";

    static {
        Covode.recordClassIndex(2802);
    }

    /**
     * Application context stored by setContext; most lookups here dereference it, so they fail or
     * are caught if called before setContext.
     */
    private static Context sAppContext;
    /**
     * Bitmask of mode flags: setFlags replaces it, addFlags ORs bits in, and each isMode check
     * tests one bit.
     */
    private static int sFlags;
    private static String sSelfFilesDir;
    private static String sSelfSourceDir;
    private static String sSelfDataDir;
    private static int sSelfUid;
    /**
     * Starts as an empty string rather than null so getIMEI can test its length; it stays empty
     * until a non-empty device id is read.
     */
    private static String sSelfImei = "";
    private static String sSelfPackageName;
    private static boolean sIsSelfDlp;
    private static Boolean sIsPad;

    private static String sAuthClient;
    private static String sAuthConfig;
    private static String sAuthPvdRcv;

    private static String sPermission;

    /**
     * Background threads created and started lazily by getThreadLooper and getThreadLooperHard,
     * one per field, and never quit here.
     */
    private static HandlerThread sLooperEvent;
    private static HandlerThread sLooperHard;

    /**
     * Cached ActivityThread returned by gat; only a non-null result is stored.
     */
    private static Object sAT;

    /**
     * UI label and icon values, filled either by setAppInfo or by initHostRes in plugin mode.
     */
    private static String sFileViewLabel;
    private static Drawable sFileViewIcon;
    private static String sAppLabel;

    /**
     * Offers the call to the static hook layer first: when the returned result object reports a()
     * as true, its b() value is used as the list and the ActivityManager is not queried.
     */
    private static List getRunningAppProcessesHooked(ActivityManager activityManager) {
        com.bytedance.helios.statichook.a.d result = new com.bytedance.helios.statichook.a.c()
            .a(101303, "android/app/ActivityManager", "getRunningAppProcesses", activityManager, new Object[0],
                "java.util.List",
                new com.bytedance.helios.statichook.a.b_2(false, "()Ljava/util/List;", "9008022037033027596"));
        if (result.a()) {
            return (List) result.b();
        }
        return activityManager.getRunningAppProcesses();
    }

    /**
     * Same interception pattern for the device id, used by getIMEI instead of calling
     * TelephonyManager directly.
     */
    private static String getDeviceIdHooked(TelephonyManager telephonyManager) {
        com.bytedance.helios.statichook.a.d result = new com.bytedance.helios.statichook.a.c()
            .a(101600, "android/telephony/TelephonyManager", "getDeviceId", telephonyManager, new Object[0],
                "java.lang.String",
                new com.bytedance.helios.statichook.a.b_2(false, "()Ljava/lang/String;", "9008022037033027596"));

        if (result.a()) {
            return (String) result.b();
        }
        return telephonyManager.getDeviceId();
    }

    /**
     * Reflection invoke routed through the same pattern; gat uses it for the static
     * currentActivityThread, so obj is null there.
     */
    private static Object invokeHooked(Method method, Object obj, Object[] args) throws IllegalAccessException, InvocationTargetException {
        com.bytedance.helios.statichook.a.d result = new com.bytedance.helios.statichook.a.c()
            .a(110000, "java/lang/reflect/Method", "invoke", method, new Object[]{obj, args}, "java.lang.Object",
                new com.bytedance.helios.statichook.a.b_2(true,
                    "(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;", "9008022037033027596"));

        if (result.a()) {
            return result.b();
        }
        return method.invoke(obj,args);
    }

    /**
     * 获取当前的 ActivityThread 实例
     */
    public static Object gat() {
        try {
            // Reflectively calls ActivityThread.currentActivityThread. A null result is not
            // cached, so the lookup repeats on the next call until it succeeds; any reflection
            // failure prints the trace and returns null.
            if (null == sAT) {
                Object at = invokeHooked(ReflectUtils.findMethodInClass("android.app.ActivityThread",
                    "currentActivityThread"), null, new Object[0]);
                if (null != at) {
                    sAT = at;
                }
            }
            return sAT;
        } catch (Throwable tr) {
            tr.printStackTrace();
            return null;
        }
    }

    /**
     * 设置环境信息
     *
     * @param context
     */
    static public void setContext(Context context) {
        try {
            // Prefers the application context so the stored reference is the app-wide one, falling
            // back to the given context when it has none.
            sAppContext = context.getApplicationContext();
            if (null == sAppContext) {
                sAppContext = context;
            }
            // Warms the package-name cache, then classifies this process. parseProcess returns
            // early once sProcessType is set, so it runs once per process.
            getPackageName();
            parseProcess();
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    /**
     * setContext must run first: initPluginFlag reads sAppContext, and isSandboxCtrlProcess
     * depends on the process type parsed there. Host label and icon are loaded only when the
     * sdk-core.apk asset exists and this is the :UUSandbox process.
     */
    static public void setContext(Context context, boolean isSelfDlp) {
        try {
            setContext(context);
            sIsSelfDlp = isSelfDlp;
            initPluginFlag();
            if (isPluginMode() && isSandboxCtrlProcess()) {
                initHostRes(context);
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    /**
     * Replaces all bits, unlike addFlags, and logs the new value at error level.
     */
    static public void setFlags(int flags) {
        sFlags = flags;
        Log.e("AppEnv","setFlags: " + flags);
    }

    static public void addFlags(int flags) {
        sFlags |= flags;
    }

    /**
     * Sets the bit that isModeSelfControl tests and keeps the other bits.
     */
    public static void enableModeSelfControl() {
        addFlags(0x200);
    }

    static public boolean isModeSelfControl() {
        return (sFlags & 0x200) != 0;
    }

    /**
     * Each isMode check tests one bit of sFlags. For flags 0x10200, both isModeSelfControl and
     * isModeRemoteOnlySelf return true while isModeMbsSdk returns false.
     */
    static public boolean isModeRemoteOnlySelf() {
        return (sFlags & 0x10000) != 0;
    }

    static public boolean isModeMbsSdk() {
        return (sFlags & 0x40000) != 0;
    }

    static public boolean isPluginMode() {
        return sIsPluginMode;
    }

    /**
     * Sets both mode fields directly; unlike initPluginFlag, this can also clear plugin mode.
     */
    static public void setMode(boolean isSelfDlp, boolean isPluginMode) {
        sIsSelfDlp = isSelfDlp;
        sIsPluginMode = isPluginMode;
    }

    static public boolean isSelfDlp() {
        return sIsSelfDlp;
    }

    static public Context getContext() {
        return sAppContext;
    }

    static public String getSdkVersion() {
        return SDK_VERSION;
    }

    static public String getChannelId() {
        return sChannelId;
    }

    static public String getClientId() {
        return sClientId;
    }

    /**
     * Stores the channel id together with the source-dir modification time that
     * getClientSourceDirModifyTime later returns.
     */
    static public void setCidInfo(String channelId, long timeSrc) {
        sChannelId = channelId;
        sClientSourceDirModifyTime = timeSrc;
    }

    static public long getClientSourceDirModifyTime() {
        return sClientSourceDirModifyTime;
    }

    static public void setClientId(String clientId) {
        sClientId = clientId;
    }

    /**
     * An empty or null id never matches, even when no client id has been set.
     */
    static public boolean isClientIdMatch(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }

        return TextUtils.equals(id, sClientId);
    }

    /**
     * Cached after the first non-empty result; getSdcardRootPath below keeps its own separate
     * cache of the same Environment value.
     */
    static public String getExternalStorageDirectory() {
        if (TextUtils.isEmpty(sExtStorageDir)) {
            sExtStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return sExtStorageDir;
    }

    /**
     * The base directory comes from PathUtil2 and is cached; the selfCtrl paths and the engine zip
     * are built on top of it.
     */
    static public String getUUFilesDir() {
        if (null == sSelfFilesDir) {
            sSelfFilesDir = PathUtil2.getBaseDir(getContext()).getAbsolutePath();
        }
        return sSelfFilesDir;
    }

    /**
     * Derives the shared external data and obb parent directories from this app's own dirs, with
     * /sdcard defaults when a dir is unavailable. For example, an external cache dir of
     * /storage/emulated/0/Android/data/com.a/cache gives /storage/emulated/0/Android/data and its
     * last 12 characters, Android/data. An obb dir of /storage/emulated/0/Android/obb/com.a gives
     * /storage/emulated/0/Android/obb and Android/obb. Each suffix entry stays null when its dir
     * is null, and any exception is logged and returns null.
     */
    static public String[] getAndroidDataDirs() {
        try {
            String sSubDir12 = null, sSubDir11 = null;
            String sOnDir = "/sdcard/Android/data/" + sAppContext.getPackageName();
            String sObDir = "/sdcard/Android/obb/" + sAppContext.getPackageName();

            File fOnDir = getContext().getExternalCacheDir();
            if (fOnDir != null) {
                // Two parent steps are needed: the cache dir goes to the package dir, then the
                // package dir goes to the data root.
                fOnDir = new File(fOnDir.getParent());
                sOnDir = fOnDir.getParent();
                sSubDir12 = sOnDir.substring(sOnDir.length() - 12, sOnDir.length());
            }
            fOnDir = getContext().getObbDir();
            if (fOnDir != null) {
                sObDir = fOnDir.getParent();
                sSubDir11 = sObDir.substring(sObDir.length() - 11, sObDir.length());
            }

            return new String[]{sOnDir, sObDir, sSubDir12, sSubDir11};

        } catch (Throwable tr) {
            UUSandboxLog.error("xxx", tr);
        }
        return null;
    }

    /**
     * Environment failures are ignored and leave the cache null, so the next call tries again.
     */
    static public String getSdcardRootPath() {
        if (null == sSdcardRoot) {
            try {
                sSdcardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
            } catch (Throwable ignore) {
            }
        }
        return sSdcardRoot;
    }

    /**
     * For root /storage/emulated/0 and package com.a this yields
     * /storage/emulated/0/Android/data/com.a, cached after the first call.
     */
    static public String getSdcardAndroidDataPath() {
        if (null == sSdcardAndroidData) {
            sSdcardAndroidData = String.format("%s/Android/data/%s",
                getSdcardRootPath(),
                getPackageName());
        }
        return sSdcardAndroidData;
    }

    /**
     * For a base dir B this returns B/selfCtrl, and getSelfControlAssetsPath adds /assets. The
     * engine zip below sits directly in B, not inside selfCtrl. None of these methods create
     * directories.
     */
    static public String getSelfControlPath() {
        return new StringBuilder()
            .append(getUUFilesDir())
            .append(File.separator)
            .append("selfCtrl")
            .toString();
    }

    static public String getSelfControlAssetsPath() {
        return new StringBuilder()
            .append(getSelfControlPath())
            .append(File.separator)
            .append("assets")
            .toString();
    }

    static public String getSelfControlEngineFile() {
        return new StringBuilder()
            .append(getUUFilesDir())
            .append(File.separator)
            .append("libuusafe.zip")
            .toString();
    }

    /**
     * With suffix img this gives root/Download/.uucache/img. An empty or null suffix gives
     * root/Download/.uucache with no trailing separator. getSdcardCachePath is the same without
     * the Download level.
     */
    static public String getSdcardDownloadCachePath(String suffix) {
        StringBuilder sb = new StringBuilder();
        sb.append(getSdcardRootPath());
        sb.append(File.separator);
        sb.append("Download");
        sb.append(File.separator);
        sb.append(".uucache");
        if (!TextUtils.isEmpty(suffix)) {
            sb.append(File.separator);
            sb.append(suffix);
        }
        return sb.toString();
    }

    static public String getSdcardCachePath(String suffix) {
        StringBuilder sb = new StringBuilder();
        sb.append(getSdcardRootPath());
        sb.append(File.separator);
        sb.append(".uucache");
        if (!TextUtils.isEmpty(suffix)) {
            sb.append(File.separator);
            sb.append(suffix);
        }
        return sb.toString();
    }

    /**
     * Based on the app-specific external files directory named .vsa, with the same optional suffix
     * handling as the cache paths.
     */
    static public String getVsaSdcardPath(String suffix) {
        StringBuilder buff = new StringBuilder();
        buff.append(getContext().getExternalFilesDir(".vsa").getAbsolutePath());
        if (!TextUtils.isEmpty(suffix)) {
            buff.append(File.separator);
            buff.append(suffix);
        }
        return buff.toString();
    }

    /**
     * Reads the flavor from application meta-data once. A missing or empty entry is stored as an
     * empty string, so it is not looked up again. An exception leaves the field null, and the next
     * call retries.
     */
    static public String getVsaFlavor() {
        if (sFlavor == null) {
            try {
                ApplicationInfo ai = getContext().getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                if (ai.metaData != null) {
                    sFlavor = ai.metaData.getString("gardatia.sandbox.flavor");
                }
                if (TextUtils.isEmpty(sFlavor)) {
                    sFlavor = "";
                }
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }
        return sFlavor;
    }

    static public boolean isAboveLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Double-checked creation under the class lock lets concurrent first callers share one thread.
     * The thread is started before getLooper is called, because HandlerThread returns no looper
     * for a thread that is not running.
     */
    static public Looper getThreadLooper() {
        if (null == sLooperEvent) {
            synchronized (AppEnv.class) {
                if (null == sLooperEvent) {
                    sLooperEvent = newHandlerThread("uu-sdk-thd", android.os.Process.THREAD_PRIORITY_BACKGROUND);
                    sLooperEvent.start();
                }
            }
        }
        return sLooperEvent.getLooper();
    }

    /**
     * A second, separate thread with the same lazy setup, so work posted here does not queue
     * behind the uu-sdk-thd looper.
     */
    static public Looper getThreadLooperHard() {
        if (null == sLooperHard) {
            synchronized (AppEnv.class) {
                if (null == sLooperHard) {
                    sLooperHard = newHandlerThread("uu-sdk-thd-hard", android.os.Process.THREAD_PRIORITY_BACKGROUND);
                    sLooperHard.start();
                }
            }
        }
        return sLooperHard.getLooper();
    }

    /**
     * Cached from the stored context; setContext calls this early so later callers get the cached
     * value.
     */
    static public String getPackageName() {
        if (null == sSelfPackageName) {
            sSelfPackageName = getContext().getPackageName();
        }
        return sSelfPackageName;
    }

    /**
     * Retried on every call until a non-empty id is read through the hooked getDeviceId; null,
     * empty or failing reads leave the empty string in place.
     */
    static public String getIMEI() {
        if (sSelfImei.length() <= 0) {
            try {
                TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
                String id = getDeviceIdHooked(tm);
                if (null != id && id.length() > 0) {
                    sSelfImei = id;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return sSelfImei;
    }

    /**
     * getDataDir, getSourceDir and getSelfUid share one getAppInfo lookup that fills all three
     * fields. A uid of 0 counts as not loaded, so getSelfUid queries again in that case.
     */
    static public String getDataDir() {
        if (null == sSelfDataDir) {
            getAppInfo();
        }
        return sSelfDataDir;
    }

    static public String getSourceDir() {
        if (null == sSelfSourceDir) {
            getAppInfo();
        }
        return sSelfSourceDir;
    }

    static public int getSelfUid() {
        if (0 == sSelfUid) {
            getAppInfo();
        }
        return sSelfUid;
    }

    /**
     * 三方应用的UID
     *
     * @param pkgName 三方应用包名
     * @return 三方应用UID
     */
    static public int getUid(String pkgName) {
        // Returns 0 when the package is unknown or the lookup throws, so callers see 0 as not
        // found.
        try {
            PackageManager pm = getContext().getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(pkgName, 0);
            if (null != ai) {
                return ai.uid;
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        return 0;
    }

    /**
     * @param packageName pkg name.
     * @return true if the pkg uid matches the given id.
     */
    static public boolean checkPackage(int pid, String packageName) {
        // Compares the argument named pid with the package's uid; unknown packages and lookup
        // failures give false.
        try {
            ApplicationInfo ai;
            PackageManager pm = getContext().getPackageManager();
            if (null != (ai = pm.getApplicationInfo(packageName, 0))) {
                return pid == ai.uid;
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        return false;
    }

    /**
     * @param uid running pid.
     * @return true if pid matches one of the running app processes.
     */
    static public boolean isSelfProcess(int uid) {
        // Scans the running app processes and compares the argument named uid with each process
        // pid. Any failure, including a null list in the loop, is caught and gives false.
        try {
            ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procList = getRunningAppProcessesHooked(am);
            for (ActivityManager.RunningAppProcessInfo info : procList) {
                if (uid == info.pid) {
                    return true;
                }
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        return false;
    }

    /**
     * On API 21 and later, the first arm ABI in the list decides false, while an x86 entry only
     * sets true and the loop continues. For example, {x86_64, x86, arm64-v8a} gives false and
     * {x86_64, x86} gives true. Before API 21, a primary arm ABI returns false at once; otherwise
     * CPU_ABI2 can override the primary result, so CPU_ABI x86 with CPU_ABI2 armeabi gives false.
     */
    static public boolean isIntelCpu() {
        boolean isIntel = false;
        if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
            if (null != Build.SUPPORTED_ABIS) {
                for (String abi : Build.SUPPORTED_ABIS) {
                    if (abi.startsWith("arm")) {
                        isIntel = false;
                        break;
                    } else if (abi.startsWith("x86")) {
                        isIntel = true;
                    }
                }
            }
        } else {
            if (null != Build.CPU_ABI) {
                if (Build.CPU_ABI.startsWith("arm")) {
                    return false;
                } else if (Build.CPU_ABI.startsWith("x86")) {
                    isIntel = true;
                }
            }

            if (null != Build.CPU_ABI2) {
                if (Build.CPU_ABI2.startsWith("arm")) {
                    isIntel = false;
                } else if (Build.CPU_ABI2.startsWith("x86")) {
                    isIntel = true;
                }
            }
        }

        return isIntel;
    }

    /**
     * Decides by whether the 64-bit libc file exists, not by the ABI of the current process.
     */
    static public boolean isOs64() {
        return new File("/system/lib64/libc.so").exists();
    }

    /**
     * These checks read sProcessType from parseProcess: 2 for :UUSandbox, 3 for :UUSandboxDaemon,
     * 4 for :ZLoaderPvd, 1 for any other name, and 0 before setContext has run.
     */
    static public boolean isSandboxProcess() {
        return isSandboxCtrlProcess() || isSandboxDaemonProcess();
    }

    static public boolean isSandboxCtrlProcess() {
        return (2 == sProcessType);
    }

    static public boolean isSandboxDaemonProcess() {
        return (3 == sProcessType);
    }

    static public boolean isShellPvdProcess() {
        return (4 == sProcessType);
    }

    /**
     * Each authority getter calls parseAuthority while its own field is still null. One scan may
     * fill the other fields too, and a provider that is not declared causes a rescan on every
     * call.
     */
    static public String getClientAuthority() {
        if (null == sAuthClient) {
            parseAuthority();
        }
        return sAuthClient;
    }

    static public Uri getClientUri() {
        return Uri.parse(getClientAuthority());
    }

    static public String getConfigAuthority() {
        if (null == sAuthConfig) {
            parseAuthority();
        }
        return sAuthConfig;
    }

    static public Uri getConfigUri() {
        return Uri.parse(getConfigAuthority());
    }

    static public String getSandboxAuthority() {
        if (null == sAuthPvdRcv) {
            parseAuthority();
        }
        return sAuthPvdRcv;
    }

    static public Uri getSandboxUri() {
        return Uri.parse(getSandboxAuthority());
    }

    static public String getVSAAppZpvdAuthority(String pkgName) {
        return pkgName + ".gardatia.sandbox.zpvd";
    }

    static public Uri getVSAAppZpvdUri(String pkgName) {
        StringBuilder sb = new StringBuilder();
        sb.append("content://");
        sb.append(pkgName);
        sb.append(".gardatia.sandbox.zpvd");
        return Uri.parse(sb.toString());
    }

    static public String getPermission() {
        if (null == sPermission) {
            // For example, package "com.a" gives "com.a.gardatia.sandbox.permission"; the value is
            // cached after the first call.
            sPermission = getPackageName() + ".gardatia.sandbox.permission";
        }
        return sPermission;
    }

    /**
     * 获取自身UI界面的标题
     *
     * @return
     */
    static public String getSelfLabel() {
        return sAppLabel;
    }

    /**
     * Holds only what setAppInfo or initHostRes last stored, and is null if neither has run.
     */
    static public String getFileViewLabel() {
        return sFileViewLabel;
    }

    static public Drawable getFileViewIcon() {
        return sFileViewIcon;
    }


    /**
     * The class name initHostRes looks up in the host package to load the file-view label and
     * icon.
     */
    static public String getFileViewActivity() {
        return "com.gardatia.ubs.act.FileViewManagerActivity";
    }

    /**
     * Computed once from CommonUtils.isLargeScreen and cached in a Boolean, where null means not
     * yet computed.
     */
    static public boolean isPad() {
        if (null == sIsPad) {
            sIsPad = new Boolean(CommonUtils.isLargeScreen(getContext()));
        }
        return sIsPad;
    }

    static private long sClientSourceDirModifyTime;
    static private String sClientId;
    static private String sExtStorageDir;
    static private String sSdcardRoot;
    static private String sSdcardAndroidData;
    static private String sFlavor;
    static private String sChannelId;
    /**
     * Process classification from parseProcess, 0 until it has run; sProcessStatus below likewise
     * stays 0 until processStatus caches 1, 2 or 3.
     */
    static private int sProcessType;
    static private int sProcessStatus;

    /**
     * Set to true only by initPluginFlag or setMode.
     */
    static private boolean sIsPluginMode;

    static private void parseAuthority() {
        try {
            PackageManager pm = getContext().getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS);
            if ((null != packageInfo) && (null != packageInfo.providers)) {
                for (ProviderInfo info : packageInfo.providers) {
                    if (null != info.authority) {
                        if (null == sAuthPvdRcv && info.authority.endsWith(".gardatia.sandbox.pvdrcv")) {
                            sAuthPvdRcv = "content://" + info.authority;
                        } else if (null == sAuthClient && info.authority.endsWith(".gardatia.sandbox.pvdclient")) {
                            sAuthClient = "content://" + info.authority;
                        } else if (null == sAuthConfig && info.authority.endsWith(".gardatia.sandbox.pvdcfg")) {
                            sAuthConfig = "content://" + info.authority;
                        }
                    }
                }
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    /**
     * Fills uid, data dir and source dir together from this package's ApplicationInfo; on failure
     * all three keep their previous values.
     */
    static private void getAppInfo() {
        try {
            PackageManager pm = getContext().getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(getPackageName(), 0);
            if (null != ai) {
                sSelfUid = ai.uid;
                sSelfDataDir = ai.dataDir;
                sSelfSourceDir = ai.sourceDir;
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    static private void parseProcess() {
        // The early return relies on sProcessType being nonzero after the first call, so the name
        // is parsed only once.
        if (0 != sProcessType) {
            return;
        }

        try {
            // Set before the name is read, so a failing lookup still marks this as an ordinary
            // process and the parse is not repeated. For example, com.a:UUSandboxDaemon does not
            // end with :UUSandbox, so it reaches the second test and becomes 3.
            sProcessType = 1;

            String procName = ProcessUtils2.getProcessName(getContext());
            if (procName.endsWith(":UUSandbox")) {
                sProcessType = 2;
            } else if (procName.endsWith(":UUSandboxDaemon")) {
                sProcessType = 3;
            } else if (procName.endsWith(":ZLoaderPvd")) {
                sProcessType = 4;
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    /**
     * 检查进程状态
     *
     * @return 0  -- 未检查
     * 1  -- 可用进程
     * 2  -- 异常进程
     * 3  -- 64位进程
     */
    static public int processStatus() {
        int ret = sProcessStatus;

        // A cached nonzero value is returned directly; each path below stores its result, so the
        // probe runs once per process.
        if (0 != ret) {
            return ret;
        }

        // Below API 21 the process is treated as usable without probing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ret = 1;
            sProcessStatus = ret;
            return ret;
        }

        Parcel data = null;
        try {
            boolean is64Bit = false;
            Class runtime = null;
            Object obj = null;
            Method method = null;

            // From API 23, is64Bit is invoked on android.os.Process with a null receiver. On
            // earlier versions it is called on the VMRuntime instance obtained from getRuntime.
            if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
                runtime = android.os.Process.class;
            } else {
                runtime = Class.forName("dalvik.system.VMRuntime");
                method = runtime.getDeclaredMethod("getRuntime");
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                obj = method.invoke(null);
            }

            method = runtime.getDeclaredMethod("is64Bit");
            if (!method.isAccessible()) {
                method.setAccessible(true);
            }
            Object result = method.invoke(obj);
            if (null != result) {
                is64Bit = (Boolean) result;
            }

            // A 64-bit process returns 3 without the Parcel probe.
            if (is64Bit) {
                ret = 3;
                sProcessStatus = ret;
                return ret;
            }

            // Writes a null binder into a fresh Parcel and compares the resulting size with 24: a
            // smaller size gives 1, otherwise 2. Any reflection or probe exception also gives 2,
            // and finally recycles the Parcel on every path.
            data = Parcel.obtain();
            data.writeStrongBinder(null);
            if (24 > data.dataSize()) {
                ret = 1;
            } else {
                ret = 2;
            }
        } catch (Throwable e) {
            ret = 2;
        } finally {
            if (null != data) {
                data.recycle();
            }
        }

        sProcessStatus = ret;
        return ret;
    }

    /**
     * From API 33 the flags overload is used and any failure is only logged. Below it, flags are
     * dropped and exceptions from the three-argument overload reach the caller.
     */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            try {
                invokeRegisterReceiver(context, receiver, filter, flags);
            } catch (Throwable tr) {
                UUSandboxLog.error("xxx", tr);
            }
        } else {
            invokeRegisterReceiver(context, receiver, filter);
        }
    }

    /**
     * Same API split for the permission and scheduler form.
     */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission,
            Handler scheduler, int flags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            try {
                invokeRegisterReceiver(context, receiver, filter, broadcastPermission, scheduler, flags);
            } catch (Throwable tr) {
                UUSandboxLog.error("xxx", tr);
            }
        } else {
            invokeRegisterReceiver(context, receiver, filter, broadcastPermission, scheduler);
        }
    }

    /**
     * Lets the host set the label and icon directly; initHostRes writes the same fields, so
     * whichever runs last wins.
     */
    static public void setAppInfo(String appLabel, String fvLabel, Drawable fvIcon) {
        sAppLabel = appLabel;
        sFileViewLabel = fvLabel;
        sFileViewIcon = fvIcon;
    }

    /**
     * Plugin mode is switched on only when the sdk-core.apk asset opens. A missing asset is logged
     * and leaves the flag unchanged rather than clearing it.
     */
    static private void initPluginFlag() {
        // check sdk assert file
        InputStream in = null;
        try {
            in = sAppContext.getAssets().open("sdk-core.apk");
            sIsPluginMode = true;
        } catch (Throwable tr) {
            UUSandboxLog.error("", tr);
        } finally {
            FileUtils2.closeQuietly(in);
        }
    }

    /**
     * Loads the host app label first, then the file-view activity's label and icon. If that
     * activity is not declared, the lookup throws after the app label is stored and leaves the
     * file-view fields untouched.
     */
    private static void initHostRes(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), 0);
            sAppLabel = pm.getApplicationLabel(appInfo).toString();
            ComponentName cn = new ComponentName(context.getPackageName(), AppEnv.getFileViewActivity());
            ActivityInfo info = pm.getActivityInfo(cn, 0);
            // A label is read only from a nonzero resource id, and the icon falls back to the
            // application icon when the activity declares none.
            if (info.labelRes > 0) {
                sFileViewLabel = context.getResources().getString(info.labelRes);
            }
            if (info.icon == 0) {
                sFileViewIcon = context.getResources().getDrawable(appInfo.icon,null);
            } else {
                sFileViewIcon = context.getResources().getDrawable(info.icon,null);
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    /**
     * Both looper getters create their threads through this method and call start on the result
     * themselves.
     */
    public static HandlerThread newHandlerThread(String uuSdkThd, int threadPriorityBackground) {
        if (com.bytedance.platform.godzilla.thread.a.a_2.a()) {
            return com.bytedance.platform.godzilla.thread.a_2.a(uuSdkThd, threadPriorityBackground,
                com.bytedance.platform.godzilla.thread.a.a_2.b);
        } else {
            return new HandlerThread(uuSdkThd, threadPriorityBackground);
        }
    }
}
