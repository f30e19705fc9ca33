/*
 * Starts and queries apps for the sandbox SDK. Ordinary launches resolve an Intent through the
 * PackageManager of AppEnv2's context and start it with that context, so AppEnv2.init must have
 * run first. Launch, stop and host lookup for inline apps send a Bundle with an action code under
 * "zzy-eas-act" through the inherited call. Listing, installing, removing and version queries call
 * static ZService methods by reflection. Failures are logged or printed and become null or false,
 * except empty arguments, which throw IllegalArgumentException.
 */
package com.ixvitro.engine.app.sdk.module;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.covode.number.Covode;
import com.ixvitro.engine.app.sdk.common.AppEnv2;
import com.ixvitro.engine.app.sdk.common.ZLog2;

import java.lang.reflect.Method;
import java.util.List;

/**
 * <p/>
 * 应用模块操作类。
 */
public final class ZModuleApp extends ZModule
{
    static {
        Covode.recordClassIndex(194332);
    }

    /**
     * Resolves the first activity of the package that declares the sandbox launcher category.
     */
    private static Intent findLauncherIntent(PackageManager manager,
            String packageName)
    {
        // Only MAIN activities in this custom category are considered, limited to packageName.
        Intent launchIntent = new Intent(Intent.ACTION_MAIN)
                .addCategory("uu.android.intent.category.LAUNCHER");
        launchIntent.setPackage(packageName);
        
        List<ResolveInfo> infoList = manager.queryIntentActivities(launchIntent, 0);
        if ((infoList != null) && (0 < infoList.size()))
        {
            Intent resolveIntent = new Intent(launchIntent);
            // setFlags replaces any existing flags with FLAG_ACTIVITY_NEW_TASK, which launchApp
            // needs because it starts the activity from the application context. Only the first
            // resolved activity is used.
            resolveIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            
            ActivityInfo actInfo = infoList.get(0).activityInfo;
            
            resolveIntent.setClassName(actInfo.packageName, actInfo.name);
            
            return resolveIntent;
        }
        
        return null;
    }
    
    private boolean sendInlineAction(int action, String pkgName)
    {
        Bundle params = new Bundle();
        params.putInt("zzy-eas-act", action);
        params.putString("zzy-eas-pkg", pkgName);
        
        // A null reply, or a missing "zzy-eas-ret" (read as -1), counts as failure; only the value
        // 1 is success.
        Bundle result = call(params);
        if (result == null)
        {
            return false;
        }
        
        return (1 == result.getInt("zzy-eas-ret", -1));
    }
    
    public static List<String> getInlineAppList() {
        try {
            // Each ZService helper looks up a public static method and calls it with a null
            // receiver. A missing class or method, or any throw inside the call, is printed and
            // gives null.
            Class<?> serviceClz = Class.forName("com.gardatia.sandbox.sdk.daemon.ZService");
            Method getVSAVersionMethod = serviceClz.getMethod("getInlineAppList");
            return (List<String>)getVSAVersionMethod.invoke(null);
        }catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    public static String getSDKVersion() {
        try {
            Class<?> serviceClz = Class.forName("com.gardatia.sandbox.sdk.daemon.ZService");
            Method getVSAVersionMethod = serviceClz.getMethod("getSDKVersion");
            return (String) getVSAVersionMethod.invoke(null);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    public static String getVSAVersion() {
        try {
            Class<?> serviceClz = Class.forName("com.gardatia.sandbox.sdk.daemon.ZService");
            Method getVSAVersionMethod = serviceClz.getMethod("getVSAVersion");
            return (String) getVSAVersionMethod.invoke(null);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    public static boolean installInlineApp(String apkPath) {
        try {
            Class<?> serviceClz = Class.forName("com.gardatia.sandbox.sdk.daemon.ZService");
            Method getVSAVersionMethod = serviceClz.getMethod("addInlineApp", String.class);
            // Unboxing a null Boolean throws inside the try, so that case also returns false.
            return (Boolean) getVSAVersionMethod.invoke(null, apkPath);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    public static boolean uninstallInlineApp(String packageName) {
        try {
            Class<?> serviceClz = Class.forName("com.gardatia.sandbox.sdk.daemon.ZService");
            Method getVSAVersionMethod = serviceClz.getMethod("delInlineApp", String.class);
            return (Boolean) getVSAVersionMethod.invoke(null, packageName);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    public String getHostPkgName()
    {
        Bundle params = new Bundle();
        // Action 3 carries no package. Unlike sendInlineAction, this reads the reply's
        // "zzy-eas-ret" as a string, which is null when absent.
        params.putInt("zzy-eas-act", 3);
        Bundle result = call(params);
        if (result == null)
        {
            return null;
        }
        return result.getString("zzy-eas-ret", null);
    }
    
    /**
     * 获取应用的启动intent。
     * @param pkgName 应用包名
     * @return 启动intent
     */
    public Intent getLaunchIntentForPackage(String pkgName)
    {
        if (TextUtils.isEmpty(pkgName))
        {
            throw new IllegalArgumentException();
        }
        
        try
        {
            PackageManager pm = AppEnv2.getAppContext().getPackageManager();
            // The standard launcher entry is tried first; packages without one fall back to the
            // custom-category search.
            Intent intent = pm.getLaunchIntentForPackage(pkgName);
            if (intent == null)
            {
                intent = findLauncherIntent(pm, pkgName);
            }
            return intent;
        }
        catch (Throwable e)
        {
            // A package that is not installed, or a null AppEnv2 context, ends here and returns
            // null.
            ZLog2.logException("ZModuleApp", e);
        }
        
        return null;
    }
    
    @Override
    public TModuleType getType()
    {
        return TModuleType.App;
    }
    
    /**
     * 判断是否为沙盒化App
     * @return true 沙盒化App ， false非。
     */
    public boolean isSandboxApp(String pkgName)
    {
        // Only the presence of the "gardatia.sandbox" key counts; its value is ignored. A package
        // that is not installed throws inside the try and yields false.
        if (TextUtils.isEmpty(pkgName))
        {
            throw new IllegalArgumentException();
        }
        
        try
        {
            PackageManager pm = AppEnv2.getAppContext().getPackageManager();
            ApplicationInfo app = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            if ((app != null) && (app.metaData != null) &&
                    app.metaData.containsKey("gardatia.sandbox"))
            {
                return true;
            }
        }
        catch (Throwable e)
        {
            ZLog2.logException("ZModuleApp", e);
        }
        
        return false;
    }
    
    /**
     * 启动应用。
     * @param intent 意图
     * @return 非0(true)：成功；0(false)：失败。
     */
    public boolean launchApp(Intent intent)
    {
        if (intent == null)
        {
            throw new IllegalArgumentException();
        }
        
        try
        {
            Context context = AppEnv2.getAppContext();
            // true only means startActivity returned without throwing. Errors such as
            // ActivityNotFoundException are logged and give false.
            context.startActivity(intent);
            return true;
        }
        catch (Throwable e)
        {
            ZLog2.logException("ZModuleApp", e);
        }
        
        return false;
    }
    
    /**
     * 启动应用。
     * <p/>
     * 此方法中，要求pkgName必须是一个有效的包名。
     * @param pkgName
     * @return 非0(true)：成功；0(false)：失败。
     */
    public boolean launchApp(String pkgName)
    {
        // An empty name throws IllegalArgumentException from getLaunchIntentForPackage; a package
        // with no launchable activity gives false.
        Intent launchIntent = getLaunchIntentForPackage(pkgName);
        if (launchIntent != null)
        {
            return launchApp(launchIntent);
        }
        return false;
    }
    
    /**
     * 启动应用。
     * <p/>
     * 此方法中，要求pkgName必须是一个有效的包名。
     * @param pkgName
     * @return 非0(true)：成功；0(false)：失败。
     */
    public boolean launchApp(String pkgName, Uri data)
    {
        if (TextUtils.isEmpty(pkgName) || (data == null))
        {
            throw new IllegalArgumentException();
        }
        
        Intent launchIntent = getLaunchIntentForPackage(pkgName);
        if (launchIntent != null)
        {
            // setData replaces any data on the resolved intent before it is started.
            launchIntent.setData(data);
            return launchApp(launchIntent);
        }
        return false;
    }
    
    /**
     * 启动内部应用。
     * <p/>
     * 此方法中，要求pkgName必须是VSA内部的一个有效的包名。
     * @param pkgName
     * @return 非0(true)：成功；0(false)：失败。
     */
    public boolean launchInlineApp(String pkgName)
    {
        // Action 1 starts an inline app and action 2 stops one. Both go through sendInlineAction
        // and succeed only on a reply code of 1.
        return sendInlineAction(1, pkgName);
    }
    
    /**
     * 停止内部应用。
     * @param pkgName
     * @return 非0(true)：成功；0(false)：失败。
     */
    public boolean stopInlineApp(String pkgName)
    {
        return sendInlineAction(2, pkgName);
    }
}
