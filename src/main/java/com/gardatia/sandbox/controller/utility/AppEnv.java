/*
 * Holds process-wide static state for the sandbox SDK: the application context, package identity,
 * manifest meta-data, process type, content-provider authorities, path helpers and two lazily
 * started background loopers. setContext must run first, because the getters read sAppContext or
 * sSelfPackageName, and it also parses the process name once into sProcessType, which the
 * is*Process checks then compare. Many other values are worked out on first request and cached in
 * static fields, with null, zero or an empty string meaning "not yet known", so a failed lookup is
 * retried on the next call. Broadcast registration goes through invokeRegisterReceiver, which
 * hands off to ReceiverRegisterCrashOptimizer when the platform call throws.
 */
package com.gardatia.sandbox.controller.utility;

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
import android.os.Process;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bytedance.covode.number.Covode;
import com.bytedance.helios.statichook.a.b_2;
import com.bytedance.helios.statichook.a.c;
import com.bytedance.helios.statichook.a.d;
import com.bytedance.sysoptimizer.ReceiverRegisterCrashOptimizer;
import com.gardatia.emm.uunetprotocol.base.PathHelper;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.util.CmnUtils;
import com.gardatia.sandbox.controller.util.FileUtils;
import com.gardatia.sandbox.controller.util.ZReflect;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import me.ele.lancet.base.annotations.Skip;

/**
 * Every member is static, so one copy of this state is shared by all callers in the process; only
 * the looper creation takes a lock.
 */
public class AppEnv {
    private static Context sAppContext;
    private static String sSelfPackageName;
    private static String sFlavor;
    private static String sChannelId;
    private static String sProcessName;
    private static String sClientId;
    private static String sPermission;
    private static String sAuthPvdRcv;
    private static String sAuthClient;
    private static String sAuthConfig;
    /**
     * An empty string means the device id has not been obtained yet, so getIMEI keeps retrying
     * until a non-empty value arrives.
     */
    private static String sSelfImei = "";

    /**
     * Zero means parseProcess has not run; afterwards it holds one of the PROC_TYPE_* values and
     * is never reset.
     */
    private static int sProcessType = 0;
    private static boolean sIsSelfDlp;
    private static String sExtStorageDir;

    /** 当前进程状态，0-未初始化；1-32位环境；2-没有64位环境的64位系统；3-有64位环境的64位系统；*/
    private static int sProcessStatus = 0;

    /** 自身数据目录 */
    private static String sSelfDataDir;
    private static String sSelfSourceDir;
    private static int sSelfUid;

    /**
     * Null means the tablet check has not run; isPad fills it once and reuses it.
     */
    private static Boolean sIsPad = null;
    /**
     * Zero means the source directory's time has not been read; because File.lastModified also
     * returns 0 for a missing file, that case is looked up again on every call.
     */
    private static long sClientSourceDirModifyTime = 0;
    /**
     * Bit set of MODE_* values, changed by setFlags (replace) or addFlags (OR), for example
     * setFlags(2) followed by enableModeSelfControl() leaves 2 | 512 = 514.
     */
    private static int sFlags;
    private static boolean sIsPluginMode;

    //********************************************************************
    // 模式配置, sFlags
    private static final int MODE_WRAPPER = 2; // 借壳
    /**
     * Bit 9, value 512; MODE_REMOTE_ONLY_SELF below is bit 16, value 65536, so the three modes
     * never overlap with MODE_WRAPPER's value 2.
     */
    private static final int MODE_SELF_CONTROL = 1 << 9; // 自身管控
    private static final int MODE_REMOTE_ONLY_SELF = 1 << 16; // 仅远程控制本应用
    //********************************************************************
    private static final String sSdkVersion = "5.9.0.1";
    /**
     * These numbers are also reused as the return values of processStatus, where 1, 2 and 3 carry
     * the meanings listed on sProcessStatus.
     */
    private static final int PROC_TYPE_NORMAL = 1;           // 一般进程
    private static final int PROC_TYPE_UUSANDBOX = 2;        // :UUSandbox 主控进程
    private static final int PROC_TYPE_UUSANDBOX_DAEMON = 3; // :UUSandboxDaemon 守护进程
    private static final int PROC_TYPE_SHELL_PVD = 4;        // :ZLoaderPvd 壳ContentProvider
    private static final int PROC_TYPE_ZPVD = 5;             // :Zpvd 从App抽出的壳

    static {
        Covode.recordClassIndex(191469);
    }


    /**
     * Cached result of gat; it stays null until a reflective lookup returns a non-null object.
     */
    private static Object sAT = null;
    private static String sAppLabel;
    /**
     * Read from the "android.se.mode" meta-data in setContext; only bit 0 is tested, by
     * isLaunchModeIgnoreCtrlApp.
     */
    private static int sLaunchMode;
    private static String sFileViewLabel;
    private static Drawable sFileViewIcon;
    private static String sSdcardRoot;
    private static String sSdcardAndroidData;
    /**
     * Both handler threads are created on first use by getThreadLooper and getThreadLooperHard and
     * are never quit here.
     */
    private static HandlerThread sLooperEvent;
    private static HandlerThread sLooperHard;
    private static String sSelfFilesDir;

    @Skip("com.bytedance.sysoptimizer.ReceiverRegisterCrashOptimizer")
    public static Intent invokeRegisterReceiver(Context receiver, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        // The receiver parameter is the Context doing the registering, not the BroadcastReceiver.
        try {
            return receiver.registerReceiver(broadcastReceiver, intentFilter);
        } catch(Exception e) {
            // If the platform call throws and the optimizer's fixedOpen() is false, the original
            // exception is rethrown unchanged; otherwise the optimizer is asked to register
            // instead and its result is returned.
            if(!ReceiverRegisterCrashOptimizer.fixedOpen()) {
                throw e;
            }
            return ReceiverRegisterCrashOptimizer.registerReceiver(broadcastReceiver, intentFilter);
        }
    }


    @Skip("com.bytedance.sysoptimizer.ReceiverRegisterCrashOptimizer")
    public static Intent invokeRegisterReceiver(Context receiver, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int flags) {
        try {
            return receiver.registerReceiver(broadcastReceiver, intentFilter, flags);
        } catch(Exception e) {
            if(!ReceiverRegisterCrashOptimizer.fixedOpen()) {
                throw e;
            }
            return ReceiverRegisterCrashOptimizer.registerReceiver(broadcastReceiver, intentFilter, flags);
        }
    }


    @Skip("com.bytedance.sysoptimizer.ReceiverRegisterCrashOptimizer")
    public static Intent invokeRegisterReceiver(Context receiver, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, String broadcastPermission, Handler scheduler) {
        try {
            return receiver.registerReceiver(broadcastReceiver, intentFilter, broadcastPermission, scheduler);
        } catch(Exception e) {
            if(!ReceiverRegisterCrashOptimizer.fixedOpen()) {
                throw e;
            }
            return ReceiverRegisterCrashOptimizer.registerReceiver(broadcastReceiver, intentFilter, broadcastPermission, scheduler);
        }
    }


    @Skip("com.bytedance.sysoptimizer.ReceiverRegisterCrashOptimizer")
    public static Intent invokeRegisterReceiver(Context receiver, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, String broadcastPermission, Handler scheduler, int flags) {
        try {
            return receiver.registerReceiver(broadcastReceiver, intentFilter, broadcastPermission, scheduler, flags);
        } catch(Exception e) {
            if(!ReceiverRegisterCrashOptimizer.fixedOpen()) {
                throw e;
            }
            return ReceiverRegisterCrashOptimizer.registerReceiver(broadcastReceiver, intentFilter, broadcastPermission, scheduler, flags);
        }
    }


    /**
     * Only sets bits, never clears them; use setFlags to replace the whole set.
     */
    public static void addFlags(int flag) {
        sFlags |= flag;
    }

    /**
     * The first argument is compared against the package's uid, not a process id, so this is true
     * only when the number equals that package's uid; an unknown package throws inside and yields
     * false.
     */
    public static boolean checkPackage(int pid, String pkg) {
        try {
            final PackageManager pm = getContext().getPackageManager();
            final ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
            if(info != null) {
                return pid == info.uid;
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        return false;
    }

    private static List getRunningAppProcessesHooked(ActivityManager sub) {
        // The platform getRunningAppProcesses call runs only when hook.a() returns false;
        // otherwise the value from hook.b() is cast and returned in its place.
        final b_2 hookParams = new b_2(false, "()Ljava/util/List;", "4732076598237190182");
        final c hookBuilder = new c();
        final d hook = hookBuilder.a(101303,"android/app/ActivityManager","getRunningAppProcesses",sub,new Object[]{},"java.util.List",hookParams);
        return hook.a()?(List)hook.b():sub.getRunningAppProcesses();
    }

    private static String getDeviceIdHooked(TelephonyManager sub) {

        // Same pattern as getRunningAppProcessesHooked: TelephonyManager.getDeviceId is called
        // directly only when hook.a() returns false.
        final b_2 hookParams = new b_2(false, "()Ljava/lang/String;", "4732076598237190182");
        final c hookBuilder = new c();
        final d hook = hookBuilder.a(101600,"android/telephony/TelephonyManager","getDeviceId",sub,new Object[]{},"java.lang.String",hookParams);
        return hook.a()?(String)hook.b():sub.getDeviceId();
    }

    private static Object invokeMethodHooked(Method method,Object obj,Object[] objArr) throws IllegalAccessException, InvocationTargetException {
        // Used by gat to invoke the reflected method; when hook.a() is true, hook.b() is returned
        // instead of calling Method.invoke.
        final b_2 hookParams = new b_2(true, "(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;", "4732076598237190182");
        final c hookBuilder = new c();
        final d hook = hookBuilder.a(110000,"java/lang/reflect/Method","invoke",method,new Object[]{obj,objArr},"java.lang.Object",hookParams);
        return hook.a()?hook.b():method.invoke(obj,objArr);
    }

    public static void enableModeSelfControl() {
        addFlags(MODE_SELF_CONTROL);
    }

    /**
     * Returns the process's ActivityThread object, found by reflection once and cached in sAT; if
     * the lookup fails or yields null, null is returned and the next call tries again.
     */
    public static Object gat(){
        // ActivityThread.currentActivityThread(), 获取当前进程的ActivityThread

        try {
            if(sAT == null) {
                Method at = ZReflect.getDeclaredMethod("android.app.ActivityThread","currentActivityThread", new Class[0]);
                Object temp = invokeMethodHooked(at, null, new Object[0]);
                if(temp != null) {
                    sAT = temp;
                }
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }

        return sAT;
    }

    /**
     * Returns a four-element array: the Android/data base path, the Android/obb base path, and the
     * trailing 12 and 11 characters of those two paths, or null if anything throws.
     */
    public static String[] getAndroidDataDirs() {
        try {
            String pkg = sAppContext.getPackageName();
            String dataml = "/sdcard/Android/data/"+pkg;
            String data12 = null;
            String obbml = "/sdcard/Android/obb/"+pkg;
            String obb12 = null;
            {
                // Example: a cache dir of /storage/emulated/0/Android/data/com.a/cache gives
                // /storage/emulated/0/Android/data/com.a after the first getParent and
                // /storage/emulated/0/Android/data after the second, so the last 12 characters are
                // "Android/data".
                File dir = sAppContext.getExternalCacheDir();
                // When no external cache dir is available, the /sdcard default is kept and the
                // third element stays null.
                if(dir != null) {
                    dir = new File(dir.getParent());
                    String sbdir = dir.getParent();
                    dataml = sbdir;
                    data12 =  sbdir.substring(sbdir.length()-12,sbdir.length());
                }
            }
            {
                // The obb dir, such as /storage/emulated/0/Android/obb/com.a, is one level
                // shallower, so a single getParent reaches /storage/emulated/0/Android/obb and the
                // last 11 characters are "Android/obb".
                File dir = sAppContext.getObbDir();
                if(dir != null) {
                    String sbdir = dir.getParent();
                    obbml = sbdir;
                    obb12 = sbdir.substring(sbdir.length()-11,sbdir.length());
                }
            }
            return new String[]{dataml,obbml,data12,obb12};
        }catch (Throwable ignore){
            UUSandboxLog.e("xxx",ignore);
        }
        return null;
    }

    /**
     * Fills uid, data dir and source dir together in one package-manager lookup; getDataDir,
     * getSelfUid and getSourceDir each call it while their own field is still unset.
     */
    private static void getAppInfo() {
        try {
            final PackageManager pm = AppEnv.getContext().getPackageManager();
            final ApplicationInfo info = pm.getApplicationInfo(AppEnv.getPackageName(), 0);
            if(info != null) {
                sSelfUid = info.uid;
                sSelfDataDir = info.dataDir;
                sSelfSourceDir = info.sourceDir;
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

    public static String getChannelId() {
        return sChannelId;
    }

    public static String getClientAuthority() {
        // parseAuthority fills all three authority fields in one scan, so calling any of the
        // getters usually fills the other two as well.
        if(sAuthClient == null) {
            parseAuthority();
        }
        return sAuthClient;
    }

    public static String getClientId() {
        return sClientId;
    }

    public static long getClientSourceDirModifyTime() {
        // Example: if getSourceDir returns null, new File(null) throws, the error is logged and 0
        // is returned, so the read is tried again next time.
        if (0 == sClientSourceDirModifyTime) {
            try {
                sClientSourceDirModifyTime = new File(getSourceDir()).lastModified();
            } catch (Throwable ignore) {
                UUSandboxLog.e("xxx-getClientSourceDirModifyTime", ignore);
            }
        }

        return sClientSourceDirModifyTime;
    }

    public static Uri getClientUri() {
        return Uri.parse(getClientAuthority());
    }

    public static String getConfigAuthority() {
        if(sAuthConfig == null) {
            parseAuthority();
        }
        return sAuthConfig;
    }

    public static Uri getConfigUri() {
        return Uri.parse(getConfigAuthority());
    }

    public static Context getContext() {
        return sAppContext;
    }

    /**
     * Null until getAppInfo succeeds; a failed lookup leaves it null and is retried on each call.
     */
    public static String getDataDir() {
        if(sSelfDataDir == null) {
            getAppInfo();
        }
        return sSelfDataDir;
    }

    public static String getExternalStorageDirectory() {
        // Cached only once it is non-empty, so an empty result is looked up again on the next
        // call.
        if (TextUtils.isEmpty(sExtStorageDir))
            sExtStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        return sExtStorageDir;
    }

    public static String getFileViewActivity() {
        return "com.gardatia.ubs.act.FileViewManagerActivity";
    }

    public static Drawable getFileViewIcon(){
        return sFileViewIcon;
    }

    public static String getFileViewLabel() {
        return sFileViewLabel;
    }

    public static String getIMEI() {
        // The device id is read through getDeviceIdHooked; a null or empty result is not cached,
        // so the empty string is returned and the next call asks again.
        if(sSelfImei.length() <= 0) {
            try {
                final TelephonyManager tm = (TelephonyManager)getContext().getSystemService(Context.TELEPHONY_SERVICE);
                final String imei = getDeviceIdHooked(tm);
                if(imei != null && imei.length() > 0) {
                    sSelfImei = imei;
                }
            } catch (Throwable ignore) {
                ignore.printStackTrace();
            }
        }
        return sSelfImei;
    }

    public static String getPackageName() {
        return sSelfPackageName;
    }

    public static String getPermission() {
        // Built from the package name, for example "com.a" gives
        // "com.a.gardatia.sandbox.permission"; it depends on setContext having set the package
        // name first.
        if(sPermission == null) {
            sPermission = getPackageName()+".gardatia.sandbox.permission";
        }
        return sPermission;
    }

    public static String getProcessName() {
        return sProcessName;
    }

    public static String getSandboxAuthority() {
        if(sAuthPvdRcv == null) {
            parseAuthority();
        }
        return sAuthPvdRcv;
    }

    public static Uri getSandboxUri() {
        return Uri.parse(getSandboxAuthority());
    }

    public static String getSdcardAndroidDataPath() {
        if(sSdcardAndroidData == null) {
            // Example: root /storage/emulated/0 and package com.a give
            // /storage/emulated/0/Android/data/com.a.
            sSdcardAndroidData = getSdcardRootPath() + "/Android/data/" +getPackageName();
        }
        return sSdcardAndroidData;
    }

    public static String getSdcardCachePath(String path) {
        // Example: with root /storage/emulated/0, path "img" gives
        // /storage/emulated/0/.uucache/img, while a null or empty path gives
        // /storage/emulated/0/.uucache with no trailing separator.
        StringBuilder sb = new StringBuilder();
        sb.append(getSdcardRootPath());
        sb.append(File.separator);
        sb.append(".uucache");

        if (!TextUtils.isEmpty(path)) {
            sb.append(File.separator);
            sb.append(path);
        }

        return sb.toString();
    }

    public static String getSdcardRootPath() {
        // Null marks "not yet read"; if the lookup throws, it stays null and is tried again later.
        if (null == sSdcardRoot){
            try {
                sSdcardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
            } catch (Throwable ignored) {}
        }
        return sSdcardRoot;
    }

    public static String getSdkVersion() {
        return sSdkVersion;
    }

    public static String getSelfControlAssetsPath() {
        // All self-control paths derive from getUUFilesDir, so they share whatever root PathHelper
        // returns for this context.
        return getSelfControlPath() + File.separator + "assets";
    }

    public static String getSelfControlEngineFile() {
        return getUUFilesDir() + File.separator + "libuusafe.zip";
    }

    public static String getSelfControlPath() {
        return getUUFilesDir() + File.separator + "selfCtrl";
    }

    public static String getSelfLabel() {
        return sAppLabel;
    }

    public static int getSelfUid() {
        // Zero doubles as "unknown", so a failed lookup causes getAppInfo to run again on the next
        // call.
        if(sSelfUid == 0) {
            getAppInfo();
        }
        return sSelfUid;
    }

    public static String getSourceDir() {
        if(sSelfSourceDir == null) {
            getAppInfo();
        }
        return sSelfSourceDir;
    }

    public static Looper getThreadLooper() {
        // Double-checked creation under the class lock makes sure only one thread is started;
        // HandlerThread.getLooper then waits until that thread has prepared its looper.
        if(sLooperEvent == null) {
            synchronized (AppEnv.class) {
                if(sLooperEvent == null) {
                    sLooperEvent = new HandlerThread("uu-sdk-thd", Process.THREAD_PRIORITY_BACKGROUND);
                    sLooperEvent.start();
                }
            }
        }
        return sLooperEvent.getLooper();
    }

    /**
     * Separate from the sLooperEvent thread, so work posted here does not queue behind work posted
     * to getThreadLooper.
     */
    public static Looper getThreadLooperHard() {
        if(sLooperHard == null) {
            synchronized (AppEnv.class) {
                if(sLooperHard == null) {
                    sLooperHard = new HandlerThread("uu-sdk-thd-hard", Process.THREAD_PRIORITY_BACKGROUND);
                    sLooperHard.start();
                }
            }
        }
        return sLooperHard.getLooper();
    }

    public static String getUUFilesDir() {
        if (sSelfFilesDir == null) {
            sSelfFilesDir =  PathHelper.getRootDir(AppEnv.getContext()).getAbsolutePath();
        }
        return sSelfFilesDir;
    }

    /**
     * Returns 0 when the package is not installed or the lookup fails, the same value as an unset
     * uid.
     */
    public static int getUid(String pkg) {
        try {
            final PackageManager pm = getContext().getPackageManager();
            final ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
            if(info != null) {
                return info.uid;
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        return 0;
    }

    public static String getVSAAppZpvdAuthority(String pkg) {
        return pkg+".gardatia.sandbox.zpvd";
    }

    public static Uri getVSAAppZpvdUri(String pkg) {
        return Uri.parse("content://"+getVSAAppZpvdAuthority(pkg));
    }

    public static String getVsaFlavor() {
        // A missing or empty "gardatia.sandbox.flavor" entry is stored as "", so it is cached and
        // not looked up again; if the lookup throws, the field stays null and the next call
        // retries.
        if(sFlavor == null) {
            try {
                final ApplicationInfo pi = getContext().getPackageManager().getApplicationInfo(AppEnv.getPackageName(), PackageManager.GET_META_DATA);
                if(pi.metaData != null) {
                    sFlavor = pi.metaData.getString("gardatia.sandbox.flavor");
                }

                if(TextUtils.isEmpty(sFlavor)) {
                    sFlavor = "";
                }
            } catch (Throwable ignore) {
                ignore.printStackTrace();
            }
        }
        return sFlavor;
    }

    public static String getVsaSdcardPath(String path) {
        StringBuilder sb = new StringBuilder();
        // The directory comes from getExternalFilesDir(".vsa"), so the result sits under this
        // app's own external files area, for example .../Android/data/com.a/files/.vsa/name.
        sb.append(getContext().getExternalFilesDir(".vsa").getAbsolutePath());
        if(!TextUtils.isEmpty(path)) {
            sb.append(File.separator);
            sb.append(path);
        }
        return sb.toString();
    }

    /**
     * Reads the app label and the label and icon of the FileView activity; if that activity is not
     * declared, getActivityInfo throws, leaving sAppLabel set but the FileView label and icon
     * null.
     */
    private static void initHostRes(Context context) {
        final PackageManager pm = context.getPackageManager();

        try {
            final ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), 0);
            sAppLabel = pm.getApplicationLabel(appInfo).toString();

            //fileview
            final ComponentName cnFb = new ComponentName(context.getPackageName(), getFileViewActivity());
            final ActivityInfo fbAi = pm.getActivityInfo(cnFb, 0);
            // Uses the activity's own label resource when it has one, otherwise the application
            // label.
            sFileViewLabel = fbAi.labelRes > 0?context.getResources().getString(fbAi.labelRes):context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
            // An icon value of 0 means the activity declares no icon, so the application icon is
            // used instead.
            sFileViewIcon = fbAi.icon == 0?context.getResources().getDrawable(appInfo.icon,null):context.getResources().getDrawable(fbAi.icon,null);

        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Plugin mode is chosen only by whether the asset "sdk-core.apk" can be opened; the stream is
     * closed at once, and a missing asset is logged and leaves the flag false.
     */
    private static void initPluginFlag() {
        InputStream is = null;
        try {
            is = sAppContext.getAssets().open("sdk-core.apk");
            sIsPluginMode = true;
        } catch (Throwable ignore) {
            UUSandboxLog.e("",ignore);
        } finally {
            FileUtils.closeQuietly(is);
        }
    }

    public static boolean isAboveLollipop() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isClientIdMatch(String cid) {
        // A null or empty id never matches, even when sClientId is itself null or empty.
        if(TextUtils.isEmpty(cid)) {
            return false;
        }
        return TextUtils.equals(cid, sClientId);
    }

    /**
     * 判断是否Intel平台.
     */
    public static boolean isIntelCpu() {
        // Any ABI starting with "arm" wins over x86, so a list such as x86 plus armeabi-v7a
        // returns false; only x86-only lists return true.
        int sdkInt = android.os.Build.VERSION.SDK_INT;
        if(android.os.Build.VERSION_CODES.LOLLIPOP <= sdkInt) {
            final String[] abis = android.os.Build.SUPPORTED_ABIS;
            if(abis != null) {
                boolean is86 = false;
                for(final String abi: abis) {
                    if(abi.startsWith("arm")) {
                        return false;
                    } else if(abi.startsWith("x86")) {
                        is86 = true;
                    }
                }
                return is86;
            }
            return false;
        } else {
            boolean is86 = false;

            String abi1 = android.os.Build.CPU_ABI;
            if(abi1 != null) {
                if(abi1.startsWith("arm")) {
                    return false;
                } else if(abi1.startsWith("x86")) {
                    is86 = true;
                }
            }

            // On older releases CPU_ABI is checked first and CPU_ABI2 second, again with "arm"
            // taking priority and an x86 match giving true.
            String abi2 = Build.CPU_ABI2;
            if(abi2 != null) {
                if(abi2.startsWith("arm")) {
                    return false;
                } else if(abi2.startsWith("x86")) {
                    return true;
                }
            }
            return is86;
        }
    }

    public static boolean isLaunchModeIgnoreCtrlApp() {
        // Example: "android.se.mode" set to 3 has bit 0 set, so this returns true; 2 returns
        // false.
        return (sLaunchMode & 1) != 0;
    }

    public static boolean isMainProcess() {
        // True only in the process whose name equals the package name, which requires setContext
        // to have run so that both fields are set.
        return TextUtils.equals(sProcessName, sSelfPackageName);
    }

    public static boolean isModeRemoteOnlySelf() {
        return (sFlags & MODE_REMOTE_ONLY_SELF) != 0;
    }

    public static boolean isModeSelfControl() {
        return (sFlags & MODE_SELF_CONTROL) != 0;
    }

    public static boolean isModeWrapper() {
        return (sFlags & MODE_WRAPPER) != 0;
    }

    /**
     * Decides by whether /system/lib64/libc.so exists, not by the bitness of the current process.
     */
    public static boolean isOs64() {
        return new File("/system/lib64/libc.so").exists();
    }

    public static boolean isPad() {
        if (null == sIsPad) {
            // The result of CmnUtils.isPad is computed once and reused for the life of the
            // process.
            sIsPad = new Boolean(CmnUtils.isPad(getContext()));
        }
        return sIsPad.booleanValue();
    }

    public static boolean isPluginMode() {
        return sIsPluginMode;
    }

    public static boolean isProcessNeedBreakAppInit(Context context) {
        // setContext must run first so that sProcessType is parsed before the three checks that
        // read it; the ProcessUtils checks follow in order and evaluation stops at the first true.
        AppEnv.setContext(context);

        return AppEnv.isSandboxCtrlProcess()
                || AppEnv.isSandboxDaemonProcess()
                || AppEnv.isShellPvdProcess()
                || ProcessUtils.isFileViewManagerProcess(context)
                || ProcessUtils.isVSAFuncProcess(context)
                || ProcessUtils.isFileViewProcess(context)
                || ProcessUtils.isSafeComponentProcess(context);
    }

    public static boolean isSandboxCtrlProcess() {
        return PROC_TYPE_UUSANDBOX == sProcessType;
    }

    public static boolean isSandboxDaemonProcess() {
        return PROC_TYPE_UUSANDBOX_DAEMON == sProcessType;
    }

    public static boolean isSandboxProcess() {
        // True for both the :UUSandbox control process and the :UUSandboxDaemon process.
        return PROC_TYPE_UUSANDBOX == sProcessType || PROC_TYPE_UUSANDBOX_DAEMON == sProcessType;
    }

    public static boolean isSelfDlp() {
        return sIsSelfDlp;
    }

    public static boolean isSelfProcess(int pid) {
        try {
            // Scans the list from getRunningAppProcessesHooked for a matching pid; a null list or
            // any other error is caught and yields false.
            final List<ActivityManager.RunningAppProcessInfo> list = (List<ActivityManager.RunningAppProcessInfo>)getRunningAppProcessesHooked((ActivityManager)getContext().getSystemService(Context.ACTIVITY_SERVICE));
            for(final ActivityManager.RunningAppProcessInfo info: list) {
                if(pid == info.pid) {
                    return true;
                }
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        return false;
    }

    public static boolean isShellPvdProcess() {
        return PROC_TYPE_SHELL_PVD == sProcessType;
    }

    public static boolean isZPvdProcess() {
        return PROC_TYPE_ZPVD == sProcessType;
    }

    private static void parseAuthority() {
        try {
            final PackageInfo pi = getContext().getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS);
            if(pi != null && pi.providers != null) {
                for (final ProviderInfo ai: pi.providers) {
                    final String auth = ai.authority;
                    if(auth != null) {
                        if(sAuthPvdRcv == null && auth.endsWith(".gardatia.sandbox.pvdrcv")) {
                            sAuthPvdRcv = "content://"+ai.authority;
                        } else if(sAuthClient == null && auth.endsWith(".gardatia.sandbox.pvdclient")) {
                            sAuthClient = "content://"+ai.authority;
                        } else if(sAuthConfig == null && auth.endsWith(".gardatia.sandbox.pvdcfg")) {
                            sAuthConfig = "content://"+ai.authority;
                        }
                    }
                }
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

    private static void parseProcess() {
        // Runs at most once: the type is set to normal before the name lookup, so even a failed
        // lookup leaves a non-zero value and later calls return here.
        if(sProcessType != 0) {
            return;
        }

        try {
            sProcessType = PROC_TYPE_NORMAL;
            sProcessName = ProcessUtils.getProcessName(AppEnv.getContext());
            // Example: "com.a:UUSandboxDaemon" does not end with ":UUSandbox", so the branch order
            // cannot confuse the two sandbox processes; a null name throws, is caught, and leaves
            // the type normal.
            if(sProcessName.endsWith(":UUSandbox")) {
                sProcessType = PROC_TYPE_UUSANDBOX;
            } else if (sProcessName.endsWith(":UUSandboxDaemon")) {
                sProcessType = PROC_TYPE_UUSANDBOX_DAEMON;
            } else if (sProcessName.endsWith(":ZLoaderPvd")) {
                sProcessType = PROC_TYPE_SHELL_PVD;
            } else if (sProcessName.equals(".com.zpvd")
                    || sProcessName.endsWith(":Zpvd")) {
                sProcessType = PROC_TYPE_ZPVD;
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Returns the meta-data value's toString, so a numeric entry such as 1 comes back as "1"; a
     * missing bundle or key gives defVal.
     */
    private static String getMetaDataValue(final ApplicationInfo pi, final String key, final String defVal) {
        if(pi.metaData == null) {
            return defVal;
        }
        Object obj = pi.metaData.get(key);
        if(obj != null) {
            return obj.toString();
        } else {
            return defVal;
        }
    }

    /**
     * Computed once and cached; the field comment gives the meaning of 1, 2 and 3, which reuse the
     * values of the PROC_TYPE_* constants.
     */
    public static int processStatus() {
        if(0 != sProcessStatus){
            return sProcessStatus;
        }

        // Before Lollipop the result is always 1, the 32-bit case.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            return sProcessStatus = AppEnv.PROC_TYPE_NORMAL;
        }

        Parcel parcel = null;
        try{
            Boolean is64Bit = null;
            Class<?> vmRuntime = null;
            Object runtime = null;
            Method methodIsLm64 = null;
            // From Marshmallow on, is64Bit is a static method on Process, so invoking it with a
            // null runtime works; older releases need the VMRuntime instance from getRuntime.
            if(Build.VERSION_CODES.M <= Build.VERSION.SDK_INT){
                vmRuntime = Process.class;
            }else {
                vmRuntime = Class.forName("dalvik.system.VMRuntime");
                Method methodRun = vmRuntime.getDeclaredMethod("getRuntime");
                if(!methodRun.isAccessible()){
                    methodRun.setAccessible(true);
                }
                runtime = methodRun.invoke(null);
            }

            methodIsLm64 = vmRuntime.getDeclaredMethod("is64Bit");
            if(!methodIsLm64.isAccessible()){
                methodIsLm64.setAccessible(true);
            }
            is64Bit = (Boolean)methodIsLm64.invoke(runtime);
            // A 64-bit process gives 3.
            if(null != is64Bit && is64Bit){
                return sProcessStatus = AppEnv.PROC_TYPE_UUSANDBOX_DAEMON;
            }

            // A 32-bit process writes a null strong binder into a fresh parcel; if that takes 24
            // bytes or more the result is 2, otherwise 1.
            parcel = Parcel.obtain();
            if(parcel != null){
                parcel.writeStrongBinder(null);
            }

            if(parcel != null && parcel.dataSize() >= 24){
                return sProcessStatus = AppEnv.PROC_TYPE_UUSANDBOX;
            }

            return sProcessStatus = AppEnv.PROC_TYPE_NORMAL;
        } catch (Throwable t){
        } finally {
            if(null != parcel){
                parcel.recycle();
            }
        }

        // Reached only when something above throws; the parcel is still recycled in the finally
        // block, and the cached result becomes 2.
        return sProcessStatus = AppEnv.PROC_TYPE_UUSANDBOX;
    }

    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        // From Android 13 the flags overload is used and any failure is logged and swallowed; on
        // older releases the flags are dropped and exceptions reach the caller.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            try {
                invokeRegisterReceiver(context, receiver, filter, flags);
            } catch (Throwable ignore) {
                UUSandboxLog.e("xxx", ignore);
            }
        } else {
            invokeRegisterReceiver(context, receiver, filter);
        }
    }

    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, String p, Handler handler, int flags) {
        // Same split as the four-argument version: the permission and handler are always passed,
        // but the flags only from Android 13.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            try {
                invokeRegisterReceiver(context, receiver, filter, p, handler, flags);
            } catch (Throwable ignore) {
                UUSandboxLog.e("xxx", ignore);
            }
        } else {
            invokeRegisterReceiver(context, receiver, filter, p, handler);
        }
    }

    public static void setClientId(String cid) {
        sClientId = cid;
    }

    public static void setContext(Context context) {
        // The application context is preferred so the stored reference is not tied to a
        // short-lived component, with the given context as fallback when it is null.
        sAppContext = context.getApplicationContext();
        if(sAppContext == null){
            sAppContext = context;
        }

        sSelfPackageName = sAppContext.getPackageName();
        try {
            final ApplicationInfo pi = getContext().getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            final String channel = getMetaDataValue(pi,"gardatia.sandbox.id","");
            // An absent "gardatia.sandbox.id" entry leaves the channel id as "", not null.
            sChannelId = TextUtils.isEmpty(channel)?"":channel;
            final String launchMode = getMetaDataValue(pi,"android.se.mode",null);
            if(!TextUtils.isEmpty(launchMode)){
                // A non-numeric value makes Integer.valueOf throw, which skips the modify-time
                // read and parseProcess below, so the process type stays 0.
                sLaunchMode = Integer.valueOf(launchMode);
            }
            getClientSourceDirModifyTime();
            parseProcess();
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

    public static void setContext(Context context, boolean isDlp) {
        // setContext must come first because initPluginFlag reads sAppContext and
        // isSandboxCtrlProcess reads the parsed process type; host resources are loaded only in
        // plugin mode inside the :UUSandbox process.
        try {
            setContext(context);
            sIsSelfDlp = isDlp;
            initPluginFlag();
            if(isPluginMode() && isSandboxCtrlProcess()) {
                initHostRes(context);
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

    public static void setFlags(int flags) {
        // Replaces every mode bit at once, including any added earlier by addFlags or
        // enableModeSelfControl.
        sFlags = flags;
    }
}
