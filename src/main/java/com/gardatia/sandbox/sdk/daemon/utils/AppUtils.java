/*
 * Gathers and acts on the set of packages the sandbox manages. It reads the package list from
 * UUSandboxSdk.Apps and resolves each package through the PackageManagerHook package manager. From
 * these it builds AppInfo records, adding the host package and ZService's inline apps. The same
 * lists drive bulk operations that reset every app's permissions or wipe every app's data, with
 * the host package handled apart or last. It also launches the system installer for an APK file
 * and keeps two lazily filled static caches that are never reset once set.
 */
package com.gardatia.sandbox.sdk.daemon.utils;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;

import com.bytedance.covode.number.Covode;
import com.ss.android.lark.monitor.hook.BigCollectionDetectHook;
import com.gardatia.sandbox.controller.mode.ZAssetsExportor;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.sdk.daemon.ZService;
import com.gardatia.sandbox.sdk.daemon.control.PackageManagerHook;
import com.gardatia.sandboxsdk.publish.UUSandboxSdk;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AppUtils {
    /**
     * Filled by the first getCachedAppList call and never reassigned, so packages added or removed
     * later are not reflected in it.
     */
    private static List<String> cachedAppList;
    /**
     * Null until isLarkApp first runs; after that it holds the prefix-test result for the rest of
     * the process.
     */
    private static Boolean cachedIsLark;

    static {
        Covode.recordClassIndex(191696);
    }

    /**
     * 数量监控
     */
    public static boolean addToLinkedList(LinkedList list, Object obj) {
        // The hook receives the list before the insertion below, so it sees the size prior to this
        // add; LinkedList.add itself always returns true.
        BigCollectionDetectHook.detectBigCollection((List) list, null);
        return list.add(obj);
    }

    public static PackageInfo getPackageInfo2(String packageName, int flags) {
        try {
            // A missing package is caught below and turned into null, so callers test for null
            // instead of handling NameNotFoundException.
            return PackageManagerHook.getInstance().getPackageManager2().getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Plain record filled either from a PackageInfo in getAppInfos or, for inline apps, in
     * getAllAppInfos with isInline true and fixed name and version values.
     */
    public static class AppInfo {
        public String appName;
        public String packageName;
        /**
         * Kept as text; getAppInfos converts the integer code, so 7 becomes "7".
         */
        public String versionCode;
        public String versionName;
        public boolean isInline;

        static {
            Covode.recordClassIndex(191698);
        }
    }

    public static List<String> getAppPackageList() {
        // A null SDK result is replaced by an empty list, so the caller always gets at least the
        // host package.
        List<String> loadedApps = UUSandboxSdk.Apps.getAppList();
        if (loadedApps == null) {
            loadedApps = new ArrayList<>();
        }
        // The contains check keeps the host from appearing twice: [a, host] stays as is, while [a]
        // becomes [a, host].
        if (!loadedApps.contains(AppEnv.getPackageName())) {
            loadedApps.add(AppEnv.getPackageName());
        }
        return loadedApps;
    }

    public static List<AppInfo> getAppInfos(List<String> pkgList) {
        List<AppInfo> appInfos = new ArrayList<>();
        for (String packageName : pkgList) {
            try {
                PackageInfo packageInfo = getPackageInfo2(packageName, 0);

                // Packages the package manager cannot resolve are skipped silently, so the result
                // can be shorter than pkgList.
                if (packageInfo == null) {
                    continue;
                }

                AppInfo info = new AppInfo();
                info.isInline = false;
                // The name lookup has its own try, so a failure leaves appName null but the entry
                // is still added.
                try {
                    info.appName = ConfigStore.getAppName(packageName);
                    DebugLog.log("app name :" + packageName + " -> " + (TextUtils.isEmpty(info.appName) ? "null" : info.appName));
                } catch (Throwable e) {
                    DebugLog.logError(e);
                }
                info.packageName = packageInfo.packageName;
                info.versionName = packageInfo.versionName;
                info.versionCode = "" + packageInfo.versionCode;
                appInfos.add(info);
            } catch (Throwable e) {
                DebugLog.logError(e);
            }
        }
        return appInfos;
    }

    private static void installApkByAuthority(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        // The path is the absolute file path behind an "/install" prefix, so /data/x/a.apk becomes
        // /install/data/x/a.apk under the sandbox authority URI.
        Uri.Builder baseUri = Uri.parse(AppEnv.getSandboxAuthority()).buildUpon();
        String path = File.separator + "install" + file.getAbsolutePath();
        baseUri.path(path);

        // NEW_TASK is required because startActivity is called on the application context rather
        // than on an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(baseUri.build(), "application/vnd.android.package-archive");
        AppEnv.getContext().startActivity(intent);
    }


    public static void installApk(String apkPkg) {
        File file = new File(apkPkg);
        // A nonexistent path returns silently without sending any intent.
        if (!file.exists()) {
            return;
        }

        // Android Q and later always take the authority route and return here, so the StrictMode
        // handling below runs only on N through P.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            installApkByAuthority(file);
            return;
        }

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        AppEnv.getContext().startActivity(intent);

        // After the launch a new policy with every VM check enabled is set; the policy active
        // before the call is not saved.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            builder.detectAll();
            StrictMode.setVmPolicy(builder.build());
        }
    }

    public static List<String> getCachedAppList() {
        if (cachedAppList == null) {
            List<String> loadedApps = UUSandboxSdk.Apps.getAppList();
            if (loadedApps == null) {
                loadedApps = new ArrayList<>();
            }
            if (!loadedApps.contains(AppEnv.getPackageName())) {
                loadedApps.add(AppEnv.getPackageName());
            }
            // The SDK list is copied into a fresh ArrayList, so later changes to the SDK's list do
            // not reach the cache.
            cachedAppList = new ArrayList<>();
            cachedAppList.addAll(loadedApps);
        }
        return cachedAppList;
    }

    public static boolean isAppInstalled(String packageName) {
        try {
            // NameNotFoundException already comes back as null from getPackageInfo2; this catch
            // covers any other throwable, and both cases give false.
            return getPackageInfo2(packageName, 0) != null;
        } catch (Throwable e) {
            return false;
        }
    }

    public static void clearAppsPermission() {
        try {
            // getAppListExcludingSelf returns a new LinkedList, so adding the inline apps here
            // leaves the SDK's list untouched.
            List<String> appList = getAppListExcludingSelf();
            List<String> inlineApps = ZService.getInlineAppList();
            if (inlineApps != null && inlineApps.size() > 0) {
                appList.addAll(inlineApps);
            }
            DebugLog.log("clearAppsPermission: " + appList);
            // The host package is excluded from this loop, so its permissions are set only by
            // setAppPerm below.
            for (String pkg : appList) {
                // 清除应用权限
                UUSandboxSdk.Permissions.clearAppPerm(pkg);
            }
            // 只保留自身保留权限
            String selfPkg = AppEnv.getPackageName();
            DebugLog.log("clearAppsPermission: set self default: " + selfPkg);
            // 清除vpn配置
            UUSandboxSdk.Vpn.clearGatewayConfig();
            // 设置沙盒权限
            ZAssetsExportor assetsExportor = new ZAssetsExportor();
            // Runs after every clearAppPerm call and the gateway reset, so the host ends with
            // exactly the permission JSON built for its own package. Everything shares one try, so
            // a throw in the loop skips both the VPN reset and this step.
            UUSandboxSdk.Permissions.setAppPerm(assetsExportor.getJsonUdbPermit(selfPkg));
        } catch (Throwable e) {
            DebugLog.logError(e);
        }
    }

    public static void clearAppsData() {
        try {
            LinkedList<String> appList = getAppListExcludingSelf();
            // The host is appended last, so its clean request is issued after those of all other
            // apps.
            addToLinkedList(appList, AppEnv.getPackageName());
            DebugLog.log("clearAppsData: " + appList);
            // The message array is indexed by the detected language code, which must stay within
            // the array's bounds.
            DebugLog.toastShort(StatusMessages.appRestrictedMessages[LocaleHelper.detectLanguageCode()]);
            for (String pkg : appList) {
                // Each clean is reported through the listener; the loop does not wait, so
                // callbacks may arrive after this method returns and in any order.
                UUSandboxSdk.Apps.cleanAppData(pkg, new UUSandboxSdk.Listener<Void>() {
                    static {
                        Covode.recordClassIndex(191697);
                    }

                    @Override
                    public void onSuccess(Void v) {
                        DebugLog.log("clearAppsData onSuccess: " + pkg);
                        // Local data is cleared only when the host's own clean succeeds; a failure
                        // is only logged.
                        if (TextUtils.equals(pkg, AppEnv.getPackageName())) {
                            LocalDataCleaner.clearLocalData();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        DebugLog.log("clearAppsData onFail: " + pkg);
                    }
                });
            }
        } catch (Throwable e) {
            DebugLog.logError(e);
        }
    }

    public static LinkedList<String> getAppListExcludingSelf() {
        List<String> allApps = null;
        try {
            // A throw here leaves allApps null, which ends in an empty list below.
            allApps = UUSandboxSdk.Apps.getAppList();
            if (allApps != null && allApps.contains(AppEnv.getPackageName())) {
                allApps.remove(AppEnv.getPackageName());
            }
        } catch (Throwable e) {
            DebugLog.logError(e);
        }
        LinkedList<String> ll;
        // Always returns a new, non-null LinkedList, so callers may add to it freely.
        if (allApps != null && allApps.size() > 0) {
            ll = new LinkedList<String>(allApps);
        } else {
            ll = new LinkedList<String>();
        }
        return ll;
    }

    public static List<AppInfo> getAllAppInfos() {
        List<String> pkgList = getAppListExcludingSelf();
        DebugLog.log("getAppInfoList: " + pkgList);
        // The host is appended after the managed apps, and inline apps come after both in the
        // result.
        pkgList.add(AppEnv.getPackageName());
        List<AppInfo> appInfos = getAppInfos(pkgList);
        List<String> inlineApps = ZService.getInlineAppList();
        if (inlineApps != null && inlineApps.size() > 0) {
            // Inline apps are not resolved through the package manager; each gets an empty name,
            // version name "1.0" and version code "1".
            for (String pkg : inlineApps) {
                AppInfo info = new AppInfo();
                info.isInline = true;
                info.appName = "";
                info.packageName = pkg;
                info.versionName = "1.0";
                info.versionCode = "1";
                appInfos.add(info);
            }
        }
        return appInfos;
    }

    public static boolean isLarkApp() {
        // Computed once; an empty host package name caches false.
        if (cachedIsLark == null) {
            if (TextUtils.isEmpty(AppEnv.getPackageName())) {
                cachedIsLark = new Boolean(false);
            } else {
                // A plain prefix match, so any package name that begins with the literal counts.
                cachedIsLark = new Boolean(AppEnv.getPackageName().startsWith("com.ss.android.lark"));
            }
        }
        return cachedIsLark;
    }
}
