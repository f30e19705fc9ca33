/*
 * Keeps process-wide static state for the SDK: the application context, package name, APK and
 * cache paths, the current process name, and the sandbox name and directory. init must run first,
 * because nearly every other method reads appContext or packageName. The process and sandbox
 * values are loaded lazily on first request and cached once non-empty. An empty result leaves the
 * field empty, so the next call tries again. Sandbox info flows from this app's manifest
 * meta-data, through a search for matching content providers, to a getType query whose answer is
 * split into a name and a directory.
 */
package com.ixvitro.engine.app.sdk.common;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.covode.number.Covode;
import com.bytedance.helios.statichook.a.b_2;
import com.bytedance.helios.statichook.a.c;
import com.bytedance.helios.statichook.a.d;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class AppEnv2
{
    static
    {
        Covode.recordClassIndex(194324);
    }

    private static String tag = null;
    
    /**
     * The application context stored by init; it stays null until init is given a non-null
     * context.
     */
    private static Context appContext = null;
    
    private static String packageName = null;
    
    private static String processName = null;

    /**
     * Set by init from ApplicationInfo: apkPath is sourceDir, and cachePath is dataDir plus
     * File.separator plus ".uucache".
     */
    private static String apkPath = null;

    private static String cachePath = null;
    
    /**
     * Cached on the first successful getExternalCachePathFor call. It stays null while no external
     * cache dir is reported, so later calls try again.
     */
    private static String externalCachePath = null;

    /**
     * sandboxDir and sandboxName are filled together by loadSandboxInfo and stay null until a
     * provider gives a usable answer.
     */
    private static String sandboxDir = null;
    
    private static String sandboxName = null;
    
    /**
     * Reads "gardatia.sandbox" from meta-data. It accepts an Integer or a decimal String and returns
     * 0 when the bundle or key is missing. Any other type throws ClassCastException, and a
     * non-numeric string throws NumberFormatException.
     */
    public static int getSandboxMode(Bundle metaData)
    {
        if (metaData == null)
        {
            return 0;
        }
        
        Object obj = metaData.get("gardatia.sandbox");
        if (obj != null)
        {
            if (obj instanceof Integer)
            {
                return ((Integer) obj).intValue();
            }
            else
            {
                return Integer.parseInt((String) obj);
            }
        }
        
        return 0;
    }
    
    private static Object invokeReflect(Method methodInstance, Object receiver, Object... args)
            throws IllegalAccessException, InvocationTargetException
    {
        // The receiver and the argument array are passed as one two-entry Object[]. Method.invoke
        // runs only when a() on the built object returns false; otherwise the value from b() is
        // returned in its place.
        d localHookBuilder = new c().a(110000, "java/lang/reflect/Method", "invoke", methodInstance, new Object[] { receiver, args }, "java.lang.Object", new b_2(true, "(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;", "-6427827902362080658"));
        if (localHookBuilder.a()) {
            return localHookBuilder.b();
        }
        return methodInstance.invoke(receiver, args);
    }
    
    public static String getCacheDirName()
    {
        return ".uucache";
    }
    
    public static String getExternalCachePathFor(String pkgName)
    {
        // The path is derived once from the external cache dir's parent, which requires init to
        // have run. For example, .../Android/data/com.app/cache becomes
        // .../Android/data/com.app/.uucache.
        if (externalCachePath == null)
        {
            File externalCacheDir = getAppContext().getExternalCacheDir();
            if (externalCacheDir == null)
            {
                return null;
            }
            externalCachePath = externalCacheDir.getParent() + File.separator
                    + getCacheDirName();
        }
        
        // A null or empty pkgName means this app itself.
        if (TextUtils.isEmpty(pkgName) || TextUtils.equals(pkgName, getPackageName()))
        {
            return externalCachePath;
        }
        
        // Every occurrence of this app's package name is replaced by pkgName, so
        // .../com.app/.uucache becomes .../com.other/.uucache. The path is only built, never
        // checked on disk.
        return externalCachePath.replace(getPackageName(), pkgName);
    }
    
    public static String getPackageName()
    {
        return packageName;
    }
    
    public static String getSandboxName()
    {
        // loadSandboxInfo runs on every call while the name is still empty, so a failed lookup is
        // repeated rather than cached.
        if (TextUtils.isEmpty(sandboxName))
        {
            loadSandboxInfo();
        }
        return sandboxName;
    }
    
    public static String readSandboxId(Bundle bundle, String defaultVal)
    {
        if (bundle == null)
        {
            return defaultVal;
        }
        
        Object obj = bundle.get("gardatia.sandbox.id");
        if (obj != null)
        {
            // Any non-null value is turned into text with toString, so an Integer 7 gives "7". A
            // null bundle or a missing key gives defaultVal.
            return obj.toString();
        }
        
        return defaultVal;
    }
    
    /**
     * Asks each sandbox provider for its init info; the first non-empty answer
     * gets the provider uri appended after a '|'.
     */
    public static String querySandboxInfo(String sandboxId, int mode)
    {
        ContentResolver resolver = getAppContext().getContentResolver();
        String info = null;
        for (String uri : findProviderAuthorities(mode))
        {
            try
            {
                info = resolver.getType(Uri.parse(String.format(
                        "content://%s/a2uinit/%s/%d", uri,
                        sandboxId, mode)));
                if (!TextUtils.isEmpty(info)) {
                    info += "|"+"content://"+uri;
                    break;
                }
            }
            catch (Throwable e)
            {
                // A provider that throws is logged, and the loop moves on to the next authority.
                ZLog2.logException("ZEnv", e);
            }
        }
        // Returns null when there are no authorities or every query throws. It can also return an
        // empty string when the last provider that answered gave one.
        return info;
    }
    
    private static List<String> findProviderAuthorities(int mode)
    {
        List<String> authorities = new ArrayList<String>();
        try
        {
            PackageManager pm = getAppContext().getPackageManager();
            // When bit 0x200 of mode is set, only this app's own providers are checked, and at
            // most one authority ending in .gardatia.sandbox.pvdrcv is returned.
            if ((mode & 0x00000200) != 0)
            {
                PackageInfo pInfo = pm.getPackageInfo(getPackageName(),
                        PackageManager.GET_PROVIDERS);
                if ((pInfo != null) && (pInfo.providers != null))
                {
                    for (ProviderInfo prdInfo : pInfo.providers)
                    {
                        if (prdInfo.authority.endsWith(".gardatia.sandbox.pvdrcv"))
                        {
                            authorities.add(prdInfo.authority);
                            break;
                        }
                    }
                }
            }
            else
            {
                // Otherwise, providers answering the PVDRCV action are gathered first.
                // queryIntentContentProviders exists only from KitKat, so older devices go
                // straight to the package scan.
                if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT)
                {
                    List<ResolveInfo> resInfos = pm.queryIntentContentProviders(
                            new Intent("com.gardatia.sandbox.action.PVDRCV"), 0);
                    for (ResolveInfo resInfo : resInfos)
                    {
                        if ((resInfo != null) && (resInfo.providerInfo != null))
                        {
                            authorities.add(resInfo.providerInfo.authority);
                        }
                    }
                }
                
                // The scan of every installed package runs only when the intent query found
                // nothing. It takes at most one matching authority per package.
                if (authorities.size() <= 0)
                {
                    List<PackageInfo> pInfos = listInstalledPackages(pm, PackageManager.GET_PROVIDERS);
                    for (PackageInfo info : pInfos)
                    {
                        if ((info != null) && (info.providers != null)
                                && (0 < info.providers.length))
                        {
                            for (ProviderInfo prdInfo : info.providers)
                            {
                                if (prdInfo.authority.endsWith(".gardatia.sandbox.pvdrcv"))
                                {
                                    authorities.add(prdInfo.authority);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Throwable e)
        {
            // Any failure is logged, and the authorities gathered so far are still returned,
            // possibly as an empty list.
            ZLog2.logException("ZEnv", e);
        }
        return authorities;
    }
    
    private static List getRunningProcesses(ActivityManager am) {
        // Same pattern as invokeReflect: getRunningAppProcesses is called only when a() returns
        // false; otherwise b()'s value is used.
        d localHookBuilder = new c().a(101303, "android/app/ActivityManager", "getRunningAppProcesses", am, new Object[0], "java.util.List", new b_2(false, "()Ljava/util/List;", "-6427827902362080658"));
        if (localHookBuilder.a()) {
            return (List)localHookBuilder.b();
        }
        return am.getRunningAppProcesses();
    }

    private static List listInstalledPackages(PackageManager pm, int flags) {
        // Same pattern for getInstalledPackages with the given flags.
        d localHookBuilder = new c().a(101309, "android/content/pm/PackageManager", "getInstalledPackages", pm, new Object[] { Integer.valueOf(flags) }, "java.util.List", new b_2(false, "(I)Ljava/util/List;", "-6427827902362080658"));
        if (localHookBuilder.a()) {
            return (List)localHookBuilder.b();
        }
        return pm.getInstalledPackages(flags);
    }
    
    public static void init(Context context)
    {
        if (context == null)
        {
            return;
        }
        // The application context is preferred so the stored reference is not tied to the caller's
        // component. A null from getApplicationContext keeps the given context.
        Context curContext = context.getApplicationContext();
        if (curContext != null)
        {
            context = curContext;
        }
        // A repeat call with the same context does nothing, so the package name and paths are read
        // once per context.
        if (appContext == context)
        {
            return;
        }
        // appContext is assigned before the try, so it stays set even if reading the package name
        // or paths throws.
        appContext = context;
        
        try
        {
            packageName = context.getPackageName();
            ApplicationInfo info = appContext.getApplicationInfo();
            
            apkPath = info.sourceDir;
            cachePath = info.dataDir + File.separator + getCacheDirName();
            
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }
    
    public static void setTag(String tag) {
        AppEnv2.tag = tag;
    }
    
    public static Context getAppContext()
    {
        return appContext;
    }
    
    private static String findCurrentProcessName(Context context)
    {
        if (context == null)
        {
            return null;
        }
        
        try
        {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if (mActivityManager != null)
            {
                List runningProcessInfos = getRunningProcesses(mActivityManager);
                if (runningProcessInfos != null) {
                    for (ActivityManager.RunningAppProcessInfo appProcess : (List<ActivityManager.RunningAppProcessInfo>) runningProcessInfos)
                    {
                        // Matches this process by pid. Returns null when the list is null or has
                        // no entry for it.
                        if (appProcess.pid == pid)
                        {
                            return appProcess.processName;
                        }
                    }
                }
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        
        return null;
    }
    
    public static String getProcessName()
    {
        if (TextUtils.isEmpty(processName))
        {
            try
            {
                // Sources are tried in order: Application.getProcessName on Android P and later,
                // then ActivityThread through reflection, then the running-process list. The first
                // non-empty result is kept in processName.
                if (!TextUtils.isEmpty(processName = getProcessNameFromApi()))
                {
                    return processName;
                }
                
                if (!TextUtils.isEmpty(processName = getProcessNameReflect()))
                {
                    return processName;
                }
                
                // A null or empty result here leaves processName empty, so the next call runs all
                // three lookups again.
                processName = findCurrentProcessName(getAppContext());
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
        }
        
        return processName;
    }
    
    public static String getSandboxDir()
    {
        if (TextUtils.isEmpty(sandboxDir))
        {
            // Shares loadSandboxInfo with getSandboxName; one successful load fills both fields.
            loadSandboxInfo();
        }
        return sandboxDir;
    }

    private static String getProcessNameFromApi()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            return Application.getProcessName();
        }
        return null;
    }

    private static String getProcessNameReflect()
    {
        String processName = null;
        try
        {
            Method getProcessName = ReflectUtils.findMethod("android.app.ActivityThread",
                    "currentActivityThread");
            
            if (getProcessName == null)
            {
                return null;
            }
            
            // currentActivityThread is static, so the receiver is null. A null thread ends the
            // lookup with null.
            Object currentActivityThread = invokeReflect(getProcessName, null);
            if (currentActivityThread == null)
            {
                return null;
            }
            
            getProcessName = ReflectUtils.findMethod(currentActivityThread,
                    "getProcessName");
            
            if (getProcessName == null)
            {
                return null;
            }
            
            // Any reflective failure, including a result that is not a String, is printed and
            // yields null.
            processName = (String) invokeReflect(getProcessName, currentActivityThread);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        
        return processName;
    }

    private static void loadSandboxInfo()
    {
        try
        {
            PackageManager pm = getAppContext().getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            // mode and sandboxId come from this app's manifest meta-data. A missing bundle gives
            // mode 0 and an empty id.
            int mode = getSandboxMode(appInfo.metaData);
            String sandboxId = readSandboxId(appInfo.metaData, "");
            // split takes a regex, so the bar is escaped. A null answer throws on split and is
            // caught below, leaving both fields unset.
            String[] info = querySandboxInfo(sandboxId, mode).split("\\|");
            // Fields are set only when the answer has at least two '|'-separated parts. The first
            // part is the name, and the directory is the grandparent of the second: "box|/x/y/z/f"
            // gives name box and dir /x/y.
            if (1 < info.length)
            {
                sandboxName = info[0];
                File f = new File(info[1]);
                sandboxDir = f.getParentFile().getParent();
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }
}
