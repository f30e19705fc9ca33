/*
 * Answers questions about installed packages and APK files through PackageManager: labels,
 * versions, launcher entries, input-method status and, mainly, whether a package counts as a
 * sandbox app. The sandbox checks read manifest meta-data from two key families. The
 * "gardatia.sandbox" keys are tried first, with the "android.se" keys as fallback, for the marker
 * flag, the client id and the engine version. Most sandbox entry points look up ApplicationInfo
 * with GET_META_DATA and delegate to the three-argument isSandboxApp, which compares the app's
 * client id with the controller's configured one and then reads the flag bits. Lookup failures are
 * usually swallowed and turned into null, 0, "" or false, but methods declaring throws Exception
 * pass errors on.
 */
package com.gardatia.sandbox.controller.utility;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.UserHandle;
import android.os.UserManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.utility.AppEnv;
import com.android.sandboxsdk.publish.UUAppLauncher;
import com.bytedance.covode.number.Covode;
import com.ss.android.lark.monitor.hook.BigCollectionDetectHook;
import com.gardatia.sandbox.controller.client.usercase.AppCtrlUC;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.control.export.chat.common.ImConstants;
import com.gardatia.sandbox.controller.model.EntranceManager;
import com.gardatia.sandbox.controller.model.SandboxAppListManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PackageUtils {

    private static int sMetaFlags = -1;

    static {
        Covode.recordClassIndex(191493);
    }

    /**
     * Runs the collection-size detector on the list before adding, then returns add's result,
     * which for an ArrayList is always true.
     */
    public static boolean addWithBigCollectionCheck(ArrayList list, Object object) {
        BigCollectionDetectHook.detect(list, null);
        return list.add(object);
    }

    /**
     * A package qualifies when PackageManager can build a launch intent for it; any exception,
     * including one for an unknown package, is printed and reported as false.
     */
    public static boolean allowShortcut(Context context, String packageName) {
        try {
            return context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return false;
        }
    }

    /**
     * Either marker key is enough, whatever its value; a null ApplicationInfo is treated as a
     * caller error and throws, while a missing meta-data bundle simply means false.
     */
    public static boolean containsSandboxMetaData(ApplicationInfo ai) throws Exception {
        if (ai == null) {
            throw new IllegalArgumentException("containsSandboxMetaData ai is null, can not check");
        }
        if (ai.metaData == null) {
            return false;
        }
        return ai.metaData.containsKey("gardatia.sandbox")
                || ai.metaData.containsKey("android.se");
    }

    /**
     * Reads a string meta-data value of another package; an unknown package or an absent meta-data
     * bundle ends in the catch and yields null.
     */
    public static String getAppMetaStr(String pkgName, String key) {
        String str = null;
        try {
            ApplicationInfo ai = AppEnv.getContext().getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            return ai.metaData.getString(key);
        } catch (Throwable th) {
            return str;
        }
    }

    /**
     * Returns null when the package is not installed instead of throwing.
     */
    public static String getAppName(Context context, String str) {
        PackageInfo pInfo = getPackageInfo(context, str, 0);
        return pInfo == null ? null : (String) getLabel(context, pInfo);
    }

    public static ApplicationInfo getApplicationInfo(Context context, String str, int i) {
        try {
            return context.getPackageManager().getApplicationInfo(str, i);
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Flags default to 0 when the PackageInfo carries no ApplicationInfo, so
     * isSystemApp(getFlags(p)) is false for such entries.
     */
    public static int getFlags(PackageInfo pInfo) {
        return pInfo.applicationInfo == null ? 0 : pInfo.applicationInfo.flags;
    }

    /**
     * Requires packageInfo.applicationInfo to be non-null.
     */
    public static CharSequence getLabel(Context context, PackageInfo packageInfo) {
        return packageInfo.applicationInfo.loadLabel(context.getPackageManager());
    }

    /**
     * For this app's own package, a non-empty label from AppEnv takes precedence over the manifest
     * label. For other packages, or when that label is empty, the PackageManager label is used,
     * and null is returned if the package cannot be resolved.
     */
    public static String getLabel(Context context, String packageName) {
        if (TextUtils.equals(context.getPackageName(), packageName)) {
            String selfLabel = AppEnv.getSelfLabel();
            if (!TextUtils.isEmpty(selfLabel)) {
                return selfLabel;
            }
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * 获取包名的launch信息。
     */
    public static ArrayList<UUAppLauncher> getLauncher(Context context, Set<String> packageNames) {
        // Builds one UUAppLauncher per package that has at least one launcher activity, holding
        // its launcher activities followed by any stored shortcuts for that package.
        ArrayList<UUAppLauncher> uuAppLaunchers = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        // Both query intents are created once and re-targeted for each package with setPackage, so
        // each query sees only the current package.
        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        Intent uuIntent = new Intent(Intent.ACTION_MAIN);
        uuIntent.addCategory("uu.android.intent.category.LAUNCHER");
        Iterator<String> iterator = packageNames.iterator();
        // Shortcuts for all requested packages are loaded in a single pass and filtered per
        // package inside the loop.
        List<UUAppLauncher.UUShortcut> uuShortcuts = ShortcutUtils.loadShortcutInfoFromDb(context, packageNames);
        while (iterator.hasNext()) {
            String packageName = iterator.next();
            UUAppLauncher uuAppLauncher = new UUAppLauncher();
            uuIntent.setPackage(packageName);
            mainIntent.setPackage(packageName);
            // Activities from the custom category come first, followed by the standard launcher
            // ones; an activity declaring both categories appears once per category.
            List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(uuIntent, 0);
            resolveInfos.addAll(packageManager.queryIntentActivities(mainIntent, 0));
            if (resolveInfos.size() > 0) {
                List<UUAppLauncher.UUMainLauncher> launcherList = new ArrayList<>();
                for (ResolveInfo info : resolveInfos) {
                    ActivityInfo activityInfo = info.activityInfo;
                    // Entries without activityInfo are skipped; each kept entry gets an explicit
                    // component intent naming the package and activity class.
                    if (activityInfo == null) continue;
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(packageName, activityInfo.name));
                    launcherList.add(new UUAppLauncher.UUMainLauncher(packageName,
                            activityInfo.loadLabel(packageManager).toString(), activityInfo.icon, intent));
                }
                uuAppLauncher.getComponents().addAll(launcherList);
                // The launcher is put in the result before its shortcuts are attached; because the
                // list holds the same object, shortcuts added below still appear in the returned
                // list.
                addWithBigCollectionCheck(uuAppLaunchers, (uuAppLauncher));
            }
            // A shortcut matches when its component id equals the package name. For a package with
            // no resolved activities the launcher was never added, so its matching shortcuts are
            // not returned.
            List<UUAppLauncher.UUShortcut> uuAppShortCuts = new ArrayList<>();
            for (UUAppLauncher.UUShortcut uuShortcut : uuShortcuts) {
                if (packageName.equals(uuShortcut.getComponentId())) {
                    uuAppShortCuts.add(uuShortcut);
                }
            }
            if (!uuAppShortCuts.isEmpty()) {
                uuAppLauncher.getComponents().addAll(uuAppShortCuts);
            }
        }
        return uuAppLaunchers;
    }

    /**
     * Same as getAppMetaStr, but reads this app's own package as reported by AppEnv.
     */
    public static String getMetaStr(String key) {
        try {
            ApplicationInfo ai = AppEnv.getContext().getPackageManager().getApplicationInfo(AppEnv.getPackageName(), PackageManager.GET_META_DATA);
            return ai.metaData.getString(key);
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Returns the stored value's toString, so numeric meta-data such as 3 becomes "3", and returns
     * "" when neither key exists. The metaData bundle must be non-null, and the value is also
     * logged at error level.
     */
    public static String getPackEngineVersion(ApplicationInfo appInfo) {
        Object object = appInfo.metaData.get("gardatia.sandbox.ver");
        object = object == null ? appInfo.metaData.get("android.se.ver") : object;
        Log.e("PackageInfoUtils", "getPackEngineVersion : " + (object == null ? "" : object.toString()));
        return object != null ? object.toString() : "";
    }

    public static PackageInfo getPackageInfo(Context context, String str, int i) {
        PackageManager packageManager;
        try {
            packageManager = context.getPackageManager();
            return packageManager.getPackageInfo(str, i);
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Returns "" when no marker key exists or no id is stored, so callers can compare ids without
     * null checks.
     */
    private static String getPkgClientId(ApplicationInfo ai) throws Exception {
        if (!containsSandboxMetaData(ai)) {
            return "";
        }
        Object cid = ai.metaData.get("gardatia.sandbox.id");
        if (cid == null) {
            cid = ai.metaData.get("android.se.id");
        }
        return cid == null ? "" : cid.toString();
    }

    /**
     * Reads the package name from an APK file without installing it; returns null if the file is
     * missing or cannot be parsed.
     */
    public static String getPkgName(Context context, File file) {
        if (!file.exists()) {
            return null;
        }
        PackageInfo packageArchiveInfo = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
        return packageArchiveInfo != null ? packageArchiveInfo.packageName : null;
    }

    /**
     * Returns 0 when the package cannot be found, the same as a package with no flags.
     */
    public static int getPkgSandboxMetaData(Context context, String str) {
        try {
            return getSandboxMetaDataFlags(context.getPackageManager().getApplicationInfo(str, PackageManager.GET_META_DATA));
        } catch (Throwable th) {
            th.printStackTrace();
            return 0;
        }
    }

    /**
     * Only packages accepted by AppCtrlUC.isCtrlApp are inspected; every other case, including
     * lookup failures, yields "".
     */
    public static String getSandboxAppClientId(Context context, String str) {
        try {
            if (!AppCtrlUC.isCtrlApp(str)) {
                return "";
            }
            return getPkgClientId(context.getPackageManager().getApplicationInfo(str, PackageManager.GET_META_DATA));
        } catch (Throwable th) {
            return "";
        }
    }

    /**
     * The flag may be stored as an int or as a string: Integer 512 returns 512 and the string
     * "512" parses to 512. A non-numeric string or another type fails the parse or cast and yields
     * 0, the same as an absent key.
     */
    public static int getSandboxMetaDataFlags(ApplicationInfo appInfo) {
        if (appInfo == null) {
            return 0;
        } else if (appInfo.metaData == null) {
            return 0;
        } else {
            try {
                Object object = appInfo.metaData.get("gardatia.sandbox");
                object = object == null ? appInfo.metaData.get("android.se") : object;
                if (object != null) {
                    return object instanceof Integer
                            ? (Integer) object : Integer.parseInt((String) object);
                } else {
                    return 0;
                }
            } catch (Throwable th) {
                th.printStackTrace();
                return 0;
            }
        }
    }

    /**
     * Returns 0 when the package is not installed.
     */
    public static int getVersionCode(Context context, String str) {
        PackageInfo pInfo = getPackageInfo(context, str, 0);
        return pInfo != null ? getVersionCode(pInfo) : 0;
    }

    public static int getVersionCode(PackageInfo pInfo) {
        return pInfo.versionCode;
    }

    /**
     * Returns null when the package is not installed.
     */
    public static String getVersionName(Context context, String str) {
        PackageInfo pInfo = getPackageInfo(context, str, 0);
        return pInfo == null ? null : getVersionName(pInfo);
    }

    public static String getVersionName(PackageInfo pInfo) {
        return pInfo.versionName;
    }

    /**
     * The application is looked up first, so an unknown package throws NameNotFoundException to
     * the caller instead of reading as "not an IME". After that, the input method list is checked,
     * then the declared services; a failure in either check is printed and counts as no match.
     */
    public static boolean isIMEPackage(Context context, String packageName) throws PackageManager.NameNotFoundException {
        context.getPackageManager().getApplicationInfo(packageName, 0);
        try {
            if (isIMEPackage1(context, packageName)) {
                return true;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        try {
            if (isIMEPackage3(context, packageName)) {
                return true;
            }
        } catch (Throwable th2) {
            th2.printStackTrace();
        }
        return false;
    }

    /**
     * True when any input method reported by InputMethodManager belongs to the package; a null or
     * empty list gives false.
     */
    private static boolean isIMEPackage1(Context context, String str) {
        List<InputMethodInfo> inputMethodList = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).getInputMethodList();
        if (inputMethodList == null || inputMethodList.size() <= 0) {
            return false;
        }
        for (InputMethodInfo inputMethodInfo : inputMethodList) {
            if (str.equals(inputMethodInfo.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    private static boolean isIMEPackage2(Context context, String str) {
        Intent intent = new Intent("android.view.InputMethod");
        for (ResolveInfo resolveInfo : context.getPackageManager().queryIntentServices(intent, 0)) {
            if (str.equals(resolveInfo.serviceInfo.packageName)
                    && "android.permission.BIND_INPUT_METHOD".equals(resolveInfo.serviceInfo.permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the package declares any service guarded by the BIND_INPUT_METHOD permission; a
     * package with no services gives false.
     */
    private static boolean isIMEPackage3(Context context, String str) throws PackageManager.NameNotFoundException {
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(str, PackageManager.GET_SERVICES);
        ServiceInfo[] serviceInfoArr = packageInfo.services;
        if (serviceInfoArr != null) {
            for (ServiceInfo serviceInfo : serviceInfoArr) {
                if ("android.permission.BIND_INPUT_METHOD".equals(serviceInfo.permission)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 只判断是不是普通的非沙盒App
     */
    public static boolean isImNormalAppNoCheck(Context context, String pkgName) {
        // Requires the package's entry in ImConstants.sPkg to be 1, entrance mode not to be apop,
        // and no sandbox marker meta-data. A package missing from the map unboxes null, and the
        // resulting exception gives false.
        try {
            return false
                    || (ImConstants.sPkg.get(pkgName).intValue() == 1
                    && !EntranceManager.isEntranceModeApop()
                    && !PackageUtils.isSandboxAppNoCheck(context, pkgName));
        } catch (Throwable ignore) {
            return false;
        }
    }

    /**
     * 根据apkFile属性判断
     */
    public static boolean isSandboxApk(Context context, File file) {
        // An unreadable or missing file makes getPackageArchiveInfo return null. The resulting
        // exception, like any thrown by the check, gives false; the comparison uses the
        // controller's configured client id.
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.
                    getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_META_DATA).
                    applicationInfo;
            return isSandboxApp(applicationInfo);
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 根据apkFile属性判断,不判断证书是否正确。
     */
    public static boolean isSandboxApk(Context context, File file, String key) {
        // Same as the two-argument form, but compares against the given key instead of the
        // configured client id.
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.
                    getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_META_DATA).
                    applicationInfo;
            return isSandboxApp(applicationInfo, key, false);
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 根据AppInfo判断是否沙盒应用
     */
    public static boolean isSandboxApp(Context context, String packageName) {

        // Non-controlled packages return false early; lookup or check failures are logged and
        // leave the result false.
        boolean result = false;
        try {
            if (!AppCtrlUC.isCtrlApp(packageName))
                return false;
            PackageManager manager = context.getPackageManager();
            ApplicationInfo applicationInfo = manager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            result = isSandboxApp(applicationInfo);

        } catch (Throwable e) {
            UUSandboxLog.a("PackageInfoUtils", e);
        }
        return result;
    }

    /**
     * 根据AppInfo判断是否沙盒应用
     */
    public static boolean isSandboxApp(Context context, String packageName, String key) throws Exception {

        // Unlike the two-argument overload, lookup and check exceptions propagate to the caller.
        if (!AppCtrlUC.isCtrlApp(packageName))
            return false;
        PackageManager manager = context.getPackageManager();
        ApplicationInfo applicationInfo = manager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        return isSandboxApp(applicationInfo, key, false);
    }

    public static boolean isSandboxApp(ApplicationInfo appInfo) throws Exception {
        // The client id comes from the controller's sandbox configuration; an empty id makes the
        // three-argument check throw.
        String clientId = ControllerContext.getCtrl().getSandboxCfgManager().getClientId();
        return isSandboxApp(appInfo, clientId, false);
    }

    /**
     * 根据AppInfo判断是否沙盒应用
     */
    public static boolean isSandboxApp(ApplicationInfo appInfo, String clientId, boolean defCtrl) throws Exception {

        // An empty client id, or a package not accepted by isCtrlApp, is treated as a caller error
        // rather than a negative answer: it is logged and thrown.
        if (TextUtils.isEmpty(clientId) || !AppCtrlUC.isCtrlApp(appInfo.packageName)) {
            UUSandboxLog.b("PackageInfoUtils", "isSandboxApp clientId " + clientId + " " + appInfo.packageName);
            throw new IllegalArgumentException("parameter error can not check");
        }

        // Packages in SandboxAppListManager count as sandbox apps without any meta-data
        // inspection.
        if(SandboxAppListManager.contain(appInfo.packageName)){
            return true;
        }

        if (!AppEnv.isModeSelfControl())
            UUSandboxLog.a("PackageInfoUtils", "check: " + appInfo.packageName + " isSandboxApp");
        if (!containsSandboxMetaData(appInfo)) {
            return false;
        }

        String clientIdAppInfo = getPkgClientId(appInfo);
        if (!AppEnv.isModeSelfControl())
            UUSandboxLog.a("PackageInfoUtils", "check client id " + clientIdAppInfo + " sandbox clientId " + clientId);
        // When the ids match, the flag bits decide. Flags 0x201 contain bit 0x200, so the result
        // is defCtrl, or else whether the package is this app itself. Flags 0x5 contain bit 0x4
        // and give false.
        if (TextUtils.equals(clientId, clientIdAppInfo)) {
            int flags = getSandboxMetaDataFlags(appInfo);
            if ((flags & 0x200) != 0) {
                if (defCtrl) {
                    return true;
                }
                return TextUtils.equals(AppEnv.getPackageName(), appInfo.packageName);
            }
            if ((flags & 4) != 0)
                return false;
            if ((flags & 0x40000) != 0)
                return false;
            // Applies only when the flags equal exactly 1. Another package that registers the
            // ProviderReceiver provider component yields false; lookup failures are ignored and
            // fall through to true.
            if ((1 == flags)) {
                if (!TextUtils.equals(AppEnv.getPackageName(), appInfo.packageName)) {
                    try {
                        ProviderInfo providerInfo = AppEnv.getContext().getPackageManager().getProviderInfo(new ComponentName(appInfo.packageName, "com.gardatia.sandbox.controller.pvd.ProviderReceiver"), 0);
                        if (providerInfo != null) {
                            return false;
                        }
                    } catch (Throwable th) {
                    }
                }
            }
            if (!AppEnv.isModeSelfControl())
                UUSandboxLog.a("PackageInfoUtils", appInfo.packageName + " isSandboxApp");
            return true;
        } else {
            // When the ids differ and the app's id is shorter than six characters, including ""
            // for no id, the result depends only on whether the configured id equals the fixed
            // string. A longer mismatching id gives false.
            if (clientIdAppInfo.length() < 6) {
                return TextUtils.equals(clientId, "827d5c41392dea62896ddaf7798da93b");
            }
        }

        return false;
    }

    /**
     * Skips the isCtrlApp pre-check of isSandboxApp and passes defCtrl true. Failures, including
     * the throw for non-controlled packages, are logged and give false.
     */
    public static boolean isSandboxAppIncludingSelfCtrl(Context context, String packageName) {
        boolean result = false;
        try {
            PackageManager manager = context.getPackageManager();
            ApplicationInfo applicationInfo = manager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            result = isSandboxAppIncludingSelfCtrl(applicationInfo);

        } catch (Throwable e) {
            UUSandboxLog.a("PackageInfoUtils", e);
        }
        return result;
    }

    /**
     * With defCtrl true, apps carrying bit 0x200 count as sandbox apps even when they are not this
     * app.
     */
    public static boolean isSandboxAppIncludingSelfCtrl(ApplicationInfo appInfo) throws Exception {
        String clientId = ControllerContext.getCtrl().getSandboxCfgManager().getClientId();
        return isSandboxApp(appInfo, clientId, true);
    }

    /**
     * Tests for the marker keys only, with no client id, list or flag checks; lookup failures give
     * false.
     */
    public static boolean isSandboxAppNoCheck(Context context, String pkgName) {
        try {
            return isSandboxAppNoCheck(context.getPackageManager().getApplicationInfo(pkgName,
                    PackageManager.GET_META_DATA));
        } catch (Throwable ignore) {
            return false;
        }
    }

    public static boolean isSandboxAppNoCheck(ApplicationInfo appInfo) throws Exception {
        return containsSandboxMetaData(appInfo);
    }

    /**
     * True only when the package is controlled, listed in SandboxAppListManager and has a stored
     * profile pair from EntranceManager. The pair's package must also have launcher activities in
     * another user profile.
     */
    public static boolean isSandboxAppOfMultiProfile(Context context, String packageName, String key) throws Exception {
        if (TextUtils.isEmpty(key) || !AppCtrlUC.isCtrlApp(packageName)) {
            return false;
        }

        if(!SandboxAppListManager.contain(packageName)){
            return false;
        }

        Pair<String, Integer> profileUserId = EntranceManager.getProfileUserId(packageName);
        if(profileUserId == null){
            return false;
        }


        UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        UserHandle userHandle = android.os.Process.myUserHandle();
        List<LauncherActivityInfo> launcherActivityInfos = null;
            // The current user is skipped, and the loop stops at the first other profile whose
            // hashCode equals the stored integer.
            for (UserHandle handle : userManager.getUserProfiles()) {
                if (handle.equals(userHandle)) {
                    continue;
                }
                if(handle.hashCode() == profileUserId.second){
                    // Below Android M no list is queried, so the method returns false there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        launcherActivityInfos = ((LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE)).getActivityList(profileUserId.first, handle);
                    }
                    break;
                }
            }



        return launcherActivityInfos != null && launcherActivityInfos.size() > 0;

    }

    /**
     * True when bit 0x1 or 0x80 is set (129 = 1 + 128): flags 128 give true, flags 2 give false.
     */
    public static boolean isSystemApp(int i) {
        return (i & 129) != 0;
    }

}
