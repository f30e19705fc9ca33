/*
 * Manages the sandboxed apps installed on the device: it finds them, starts, stops or kills them
 * through ProtocolSender messages, adds or removes their home-screen shortcuts, and reads their
 * packaged engine version. getAppList is the hub. It builds the package list through
 * getInstalledPackages, which falls back from the PackageManager to the "pm list packages" shell
 * command and then to an ACTION_MAIN activity query. The bulk stop and kill methods walk that list
 * on a Scheduler2 background thread and route each package through selectAppAction. All members
 * are static, and the only cached state is the lazily stored PackageManager in sPM.
 */
package com.gardatia.sandbox.controller.control.app;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.emm.uunetprotocol.base.PathUtil2;
import com.android.emm.uunetprotocol.scheduler.Scheduler2;
import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.assets.SandboxUpdater;
import com.android.sandbox.controller.assets.ZipExtractor;
import com.android.sandbox.controller.file.FileUtils2;
import com.android.sandbox.controller.utility.AppEnv;
import com.android.sandboxsdk.publish.LogException;
import com.bytedance.covode.number.Covode;
import com.bytedance.helios.statichook.a.c;
import com.bytedance.helios.statichook.a.d;
import com.ss.android.lark.monitor.b.b_2;
import com.gardatia.emm.sandboxprotocol.app.model.action.ActionQuit;
import com.gardatia.emm.sandboxprotocol.app.model.action.ActionType;
import com.gardatia.emm.uunetprotocol.base.IOUtils;
import com.gardatia.sandbox.controller.model.EntranceManager;
import com.gardatia.sandbox.controller.ntv.NativeWrapper;
import com.gardatia.sandbox.controller.protocol.ProtocolSender;
import com.gardatia.sandbox.controller.utility.InstallUtils;
import com.gardatia.sandbox.controller.utility.PackageUtils;
import com.gardatia.sandbox.controller.view.ShortCutActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SandboxAppManager {
    static {
        Covode.recordClassIndex(190987);
    }

    /**
     * Three launcher broadcast actions for removing a shortcut. deleteShortCut sends one broadcast
     * for each, so whichever launcher listens for its own action gets it.
     */
    private static String[] sRemoveAction = {
            "com.android.launcher.action.UNINSTALL_SHORTCUT",
            "com.meizu.flyme.launcher.action.UNINSTALL_SHORTCUT",
            "com.miui.home.launcher.action.UNINSTALL_SHORTCUT",
    };
    /**
     * Cached PackageManager, set on the first getPackageManager call and reused afterwards.
     */
    private static PackageManager sPM;

    /**
     * Passes the list to b_2.a before adding obj. Returns the result of ArrayList.add, which is
     * always true.
     */
    public static boolean arrayListAdd(ArrayList arrayList,Object obj){
        b_2.a((List) arrayList,null);
        return arrayList.add(obj);
    }

    /**
     * Runs only when the fixed package is a sandbox app. It then sends a request with u2actype 8
     * to that package's provider for activity, and nothing comes back to the caller.
     */
    public static void activeLoginCheck() {
        if (!PackageUtils.isSandboxApp(AppEnv.getContext(), "com.tencent.mm")) {
            return;
        }
        final Bundle bundle = new Bundle();
        bundle.putInt("u2actype", 8);
        ProtocolSender.sendToProviderForActivity("com.tencent.mm", bundle);
    }

    /**
     * Shared body of killAllApp, stopAllApp and stopAllAppSoft. type takes the selectAppAction
     * codes (3 kill, 1 stop, 2 soft stop), and the walk over the package list runs on a background
     * thread, so the caller returns at once.
     */
    private static void allAppAction(final Context context, final int type, final String reason) {
        Runnable runnable = new Runnable() {
            static {
                Covode.recordClassIndex(190991);
            }

            @Override
            public void run() {
                // The caller's own package is skipped, so a bulk stop never targets the process
                // that asked for it.
                String curPackageName = context.getPackageName();
                for (String appPackgeName : getAppList()) {
                    if (!appPackgeName.equals(curPackageName)) {
                        selectAppAction(context, type, appPackgeName, reason);
                    }
                }

            }
        };
        Scheduler2.getInstance().postBackground(runnable);
    }

    /**
     * Installs or removes a shortcut for every package from getAppList. A package whose info
     * lookup fails gets null, and that null is handled inside the install or delete method's own
     * catch, so the loop goes on.
     */
    private static void allShortCutOperation(Context context, boolean bInstall) {
        try {
            for (String packageName : SandboxAppManager.getAppList()) {
                ApplicationInfo app = getApplicationInfo(packageName);
                if (bInstall) {
                    installShortCut(context, app);
                } else {
                    deleteShortCut(context, app);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * op selects the action: 0 installs and 1 removes the shortcut of packagePath, treated as a
     * package name; 2 and 3 do the same for all sandboxed apps. Any other value does nothing.
     */
    public static void appShortCutOpration(Context context, int op, String packagePath) {

        switch (op) {
            case 0:
                try {
                    SandboxAppManager.shortCutOperation(context, packagePath, true);

                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    SandboxAppManager.shortCutOperation(context, packagePath, false);

                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    SandboxAppManager.allShortCutOperation(context, true);

                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    SandboxAppManager.allShortCutOperation(context, false);

                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Routes getInstalledApplications through the static hook call. When the returned object's a()
     * is true, its b() value is returned as the list, and the real PackageManager call is skipped.
     */
    private static List getInstalledApplicationsHooked(PackageManager packageManager, int i) {
        d result = new c().a(
                101304,
                "android/content/pm/PackageManager",
                "getInstalledApplications",
                packageManager,
                new Object[] {i},
                "java.util.List",
                new com.bytedance.helios.statichook.a.b_2(false, "(I)Ljava/util/List;", "-4814189579939771172"));
        if (result.a()) {
            return (List) result.b();
        }
        // Reached only when a() was false: the normal PackageManager query with the given flags.
        return packageManager.getInstalledApplications(i);
    }

    /**
     * Same hook pattern as getInstalledApplicationsHooked, applied to Runtime.exec with one
     * command string.
     */
    private static Process execHooked(Runtime runtime, String str) throws IOException {
        d result = new c().a(
                102900,
                "java/lang/Runtime",
                "exec",
                runtime,
                new Object[] {str},
                "java.lang.Process",
                new com.bytedance.helios.statichook.a.b_2(false, "(Ljava/lang/String;)Ljava/lang/Process;", "-4814189579939771172"));
        if (result.a()) {
            return (Process) result.b();
        }
        return runtime.exec(str);
    }

    /**
     * Removes a shortcut by broadcasting its label and target intent. The target intent is built
     * exactly as in installShortCut, so it matches the one the shortcut was created with.
     */
    private static void deleteShortCut(Context context, ApplicationInfo app) {
        try {
            Intent intent = new Intent();
            intent.setClass(context, ShortCutActivity.class);
            intent.setAction("com.gardatia.sandbox.action.SHORTCUT");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("launcher_app", app.packageName);
            // The removal broadcasts are sent only up to API 25 (N_MR1). On newer releases this
            // method sends nothing, and pinned shortcuts stay where they are.
            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.N_MR1) {
                for (String action : sRemoveAction) {
                    Intent it = new Intent(action);
                    it.putExtra(Intent.EXTRA_SHORTCUT_NAME, app.loadLabel(getPackageManager()).toString());
                    it.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
                    context.sendBroadcast(it);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns package names of sandboxed apps. It is synchronized on the class, so this and the
     * hostPkg overload never run at the same time. An empty or failed package listing yields an
     * empty list, never null.
     */
    public synchronized static ArrayList<String> getAppList() {
        //获取已经处于沙盒里面的app列表
        ArrayList<String> list = new ArrayList<>();
        // In remote-only-self mode the list holds just this app's own package, and the package
        // scan is skipped entirely.
        if (AppEnv.isModeRemoteOnlySelf()) {
            arrayListAdd(list,AppEnv.getPackageName());
            return list;
        }
        PackageManager pm = getPackageManager();
        // Flags 0 keep the listing light. Each candidate is fetched again below with
        // GET_META_DATA, because metaData stays unset without that flag.
        List<ApplicationInfo> pkgInfoList = SandboxAppManager.getInstalledPackages(pm, 0);
        if (pkgInfoList == null || pkgInfoList.isEmpty()) {

            return list;
        }

        for (ApplicationInfo info : pkgInfoList) {

            // Preinstalled system apps and their updates are never candidates.
            if ((info.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0) {
                continue;
            }

            ApplicationInfo appInfoLast = null;
            try {
                // A package that was removed after the listing throws here and leaves appInfoLast
                // null, so it is skipped.
                appInfoLast = pm.getApplicationInfo(info.packageName, PackageManager.GET_META_DATA);
            } catch (Exception e) {

            }

            if (appInfoLast == null) {
                continue;
            }
            try {
                // A failing check on one package is logged and the scan continues with the next.
                if (PackageUtils.isSandboxApp(appInfoLast)) {
                    arrayListAdd(list,appInfoLast.packageName);
                }
            } catch (Throwable e) {
                UUSandboxLog.log("SandboxAppManager", e);
            }
        }

        return list;
    }

    /**
     * Same scan as getAppList(), but each package is tested against hostPkg through the
     * three-argument isSandboxApp. The remote-only-self shortcut and the empty-list rules are the
     * same.
     */
    public synchronized static ArrayList<String> getAppList(final String hostPkg) {
        //获取已经处于沙盒里面的app列表
        ArrayList<String> list = new ArrayList<>();
        if (AppEnv.isModeRemoteOnlySelf()) {
            arrayListAdd(list,AppEnv.getPackageName());
            return list;
        }
        PackageManager pm = getPackageManager();
        List<ApplicationInfo> pkgInfoList = SandboxAppManager.getInstalledPackages(pm, 0);
        if (pkgInfoList == null || pkgInfoList.isEmpty()) {

            return list;
        }

        for (ApplicationInfo info : pkgInfoList) {

            if ((info.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0) {
                continue;
            }

            ApplicationInfo appInfoLast = null;
            try {
                appInfoLast = pm.getApplicationInfo(info.packageName, PackageManager.GET_META_DATA);
            } catch (Exception e) {

            }

            if (appInfoLast == null) {
                continue;
            }
            try {
                if (PackageUtils.isSandboxApp(appInfoLast, hostPkg, false)) {
                    arrayListAdd(list,appInfoLast.packageName);
                }
            } catch (Throwable e) {
                UUSandboxLog.log("SandboxAppManager", e);
            }
        }

        return list;
    }

    /**
     * Finds a package's engine version in up to three steps. Packages accepted by isApopSupportApp
     * return SandboxUpdater's library version directly. Otherwise the version comes from the
     * manifest metadata, and failing that from the libuusafe.ver file inside the APK's bundled
     * zip. Returns null for an empty name, or whatever engineVersion holds when every step fails.
     */
    public static String getAppPackEngineVersion(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        String engineVersion = null;
        try {
            // Any error here, such as an unknown package, is ignored, and the method goes on to
            // the file-based steps.
            if (EntranceManager.isApopSupportApp(packageName)) {
                return SandboxUpdater.getLibVersion();
            } else {
                ApplicationInfo appInfo = AppEnv.getContext().getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                engineVersion = PackageUtils.getPackEngineVersion(appInfo);
            }
        } catch (Throwable ignored) {
        }
        // An empty string counts as no version, so the file-based steps still run.
        if (!TextUtils.isEmpty(engineVersion)) {
            return engineVersion;
        }
        String tempPath = null;
        try {
            ApplicationInfo appInfo = AppEnv.getContext().getPackageManager().getApplicationInfo(packageName, 0);
            File sourceFile = new File(appInfo.sourceDir);

            // Per-package cache folder under the temp dir. For example, package p uses <tmp>/p,
            // with the cached file at <tmp>/p/lib/libuusafe.ver.
            String extractPath = PathUtil2.getTmpDir().getAbsolutePath() + "/" + packageName;

            File verFile = new File(extractPath + "/lib/libuusafe.ver");
            // The cache is reused only when the APK is not newer than the version file. If the APK
            // was modified at t=200 and the file written at t=150, the file is stale and
            // extraction runs again.
            if (verFile.exists() && sourceFile.lastModified() <= verFile.lastModified()) {
                return FileUtils2.readFileToString(verFile);
            }
            tempPath = extractPath + "/temp";
            // First stage: from the APK, only the entry assets/libuusafe.zip is selected, because
            // the listener returns the name for that one entry and null for all others. It is
            // written under the temp folder.
            int code = ZipExtractor.extractZip(sourceFile.getAbsolutePath(), tempPath, new ZipExtractor.ExtractListener() {
                static {
                    Covode.recordClassIndex(190992);
                }

                @Override
                public String onExtractStart(String zipEntryName) {
                    // Returning the entry name selects this entry; null skips every other one.
                    if ("assets/libuusafe.zip".equals(zipEntryName)) {
                        return zipEntryName;
                    }
                    return null;
                }

                @Override
                public void onExtractEnd(String path, File extractFile, long length) {

                }

                @Override
                public void onError(int errorCode, Throwable throwable) {

                }
            });
            // A code of 0 is treated as success. Only then is the second stage run on the zip
            // pulled out in the first stage.
            if (code == 0) {
                // Second stage: only lib/libuusafe.ver is selected, and it is written into
                // extractPath. It lands at the verFile path, which the cache check above reads on
                // later calls.
                code = ZipExtractor.extractZip(tempPath + "/assets/libuusafe.zip", extractPath, new ZipExtractor.ExtractListener() {
                    static {
                        Covode.recordClassIndex(190993);
                    }

                    @Override
                    public String onExtractStart(String zipEntryName) {
                        if ("lib/libuusafe.ver".equals(zipEntryName)) {
                            return zipEntryName;
                        }
                        return null;
                    }

                    @Override
                    public void onExtractEnd(String path, File extractFile, long length) {

                    }

                    @Override
                    public void onError(int errorCode, Throwable throwable) {

                    }
                });
                // On success the freshly extracted file is read. On failure the method falls
                // through and returns engineVersion.
                if (code == 0) {
                    return FileUtils2.readFileToString(verFile);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            // The temp folder goes in every case once it was named, whether the extraction worked
            // or not. The extracted .ver file is kept as the cache.
            if (tempPath != null) {
                File dir = new File(tempPath);
                FileUtils2.forceDelete(dir);
            }
        }
        return engineVersion;
    }

    /**
     * Returns -2 if the package is not a sandbox app, 0 if the provider answered the u2actype 10
     * request, and -1 if it did not. Nothing is read from the reply, so the result is only a
     * status, not a count.
     */
    public static int getAppUnreadCount(String packName) {
        if (!PackageUtils.isSandboxApp(AppEnv.getContext(), packName)) {
            return -2;
        }
        final Bundle bundle = new Bundle();
        bundle.putInt("u2actype", 10);
        Bundle bd = ProtocolSender.sendToProviderForApp(packName, 0, bundle, false);
        return bd != null ? 0 : -1;
    }

    /**
     * Returns the package's ApplicationInfo with flags 0, or null on any failure, after printing
     * the stack trace.
     */
    private static ApplicationInfo getApplicationInfo(String pkg) {
        try {
            PackageManager pm = getPackageManager();
            return pm.getApplicationInfo(pkg, 0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the list of installed apps in three tiers. A tier is accepted only if it yields more
     * than 5 entries. For example, if the hooked query returns 3 apps, the shell listing is tried;
     * if that also gives 5 or fewer, the activity query result is returned whatever its size.
     */
    public static List<ApplicationInfo> getInstalledPackages(PackageManager pm, int mask) {
        try {
            try {
                List<ApplicationInfo> list = getInstalledApplicationsHooked(pm, mask);
                // A list of 5 or fewer is treated as truncated. A null list throws here and is
                // swallowed, so it also leads to the shell fallback.
                if (list.size() > 5) {
                    return list;
                }
            } catch (Exception e) {
            }
            List<ApplicationInfo> installedApps = new ArrayList<>();
            Process process = null;
            BufferedReader reader = null;

            try {
                // Each line of "pm list packages" looks like package:<name>. The text after the
                // first ':' is the package name.
                process = execHooked(Runtime.getRuntime(), "pm list packages");
                reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    // The catch wraps the whole loop, so one name that cannot be resolved stops
                    // reading. Only the entries collected before it are kept.
                    installedApps.add(pm.getApplicationInfo(line.substring(line.indexOf(':') + 1), mask));
                }
                // Waits for the shell process to exit after its output is consumed. The reader is
                // then closed in finally, even on error.
                process.waitFor();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IOUtils.closeQuietly(reader);
            }

            // Clears the partial shell result so that the activity-query list replaces it entirely
            // instead of being appended to it.
            if (installedApps.size() <= 5) {
                installedApps.clear();
                installedApps.addAll(queryInstalledPackages(pm, mask));
            }
            return installedApps;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Asks the sandboxed app to list files with u2actype 14, sending customDir and subDir. Returns
     * null for an empty package name or directory, no reply, or a reply without the "a2uv" array.
     */
    public static File[] getListFiles(String packName, int userId, String customDir, String subDir) {
        if (TextUtils.isEmpty(packName) || TextUtils.isEmpty(customDir)) {
            return null;
        }
        File file = new File(customDir);
        final Bundle bundle = new Bundle();
        bundle.putInt("u2actype", 14);
        String[] explorerDataArray = {customDir, subDir};
        bundle.putStringArray("u2apcldata", explorerDataArray);
        Bundle bd = ProtocolSender.sendToProviderForApp(packName, userId, bundle, false);
        if (bd == null) {
            return null;
        }
        // The reply carries file names as a string array under "a2uv". Its length sets the size of
        // the returned array, one File per entry.
        String[] fileArray = bd.getStringArray("a2uv");
        if (fileArray == null) {
            return null;
        }
        File[] files = new File[fileArray.length];
        for (int i = 0; i < files.length; i++) {
            // Relative entries are resolved against customDir, not against customDir plus subDir.
            // For example, customDir /data/x with entry a.log gives /data/x/a.log, while
            // /tmp/b.log stays as given.
            if (fileArray[i].startsWith("/")) {
                // 部分反馈中的文件存的就是绝对地址
                files[i] = new File(fileArray[i]);
            } else {
                files[i] = new File(customDir + File.separator + fileArray[i]);
            }
        }
        return files;
    }

    /**
     * Fetches the PackageManager from the AppEnv context on the first call and caches it in sPM
     * for later calls.
     */
    private static PackageManager getPackageManager() {
        if (sPM != null) {
            return sPM;
        }
        sPM = AppEnv.getContext().getPackageManager();
        return sPM;
    }

    /**
     * A null context or file throws NullPointerException. A file that does not exist is ignored
     * without error.
     */
    public static void installPkg(Context context, File apkFile) {
        if (context == null || apkFile == null) {
            throw new NullPointerException();
        }
        if (!apkFile.exists()) {
            return;
        }
        try {
            // If no installer activity can handle the request, the failure is reported through
            // LogException instead of being thrown.
            InstallUtils.installApp(context, apkFile);
        } catch (ActivityNotFoundException noactivity) {
            LogException.report(LogException.ErrorType.NO_PACKAGE_INSTALLER);
        }
    }

    /**
     * Puts a home-screen shortcut for a sandboxed app that opens ShortCutActivity with the package
     * name in "launcher_app". Every failure is caught and printed, including an icon that is not a
     * BitmapDrawable, which makes the cast throw.
     */
    private static void installShortCut(Context context, ApplicationInfo app) {
        try {
            String packageName = app.packageName;
            String launcherName = app.loadLabel(getPackageManager()).toString();
            Drawable d = app.loadIcon(context.getPackageManager());
            android.graphics.Bitmap iconBitmap = ((BitmapDrawable) d).getBitmap();
            Intent intent = new Intent();
            intent.setClass(context, ShortCutActivity.class);
            intent.setAction("com.gardatia.sandbox.action.SHORTCUT");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("launcher_app", packageName);
            // Up to API 25 the legacy launcher broadcast is used. Newer releases go through
            // ShortcutManager pin requests.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                Intent it = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                // duplicate=false asks the launcher not to add a second copy if a shortcut with
                // the same name already exists.
                it.putExtra("duplicate", false);
                it.putExtra(Intent.EXTRA_SHORTCUT_NAME, launcherName);
                it.putExtra(Intent.EXTRA_SHORTCUT_ICON, iconBitmap);
                it.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
                context.sendBroadcast(it);
            } else {
                // If the launcher cannot pin shortcuts, the method returns without doing anything.
                ShortcutManager sm = (ShortcutManager) AppEnv.getContext().getSystemService(Context.SHORTCUT_SERVICE);
                if (!sm.isRequestPinShortcutSupported()) {
                    return;
                }
                List<ShortcutInfo> pinnedShortcuts = sm.getPinnedShortcuts();
                // The shortcut id is the package name, set in the Builder below, so a pinned
                // shortcut with that id means one already exists and nothing is requested.
                for (ShortcutInfo si : pinnedShortcuts) {
                    if (app.packageName.equals(si.getId())) {
                        return;
                    }
                }
                ShortcutInfo.Builder builder = new ShortcutInfo.Builder(context, app.packageName);
                builder.setShortLabel(launcherName);
                builder.setIcon(Icon.createWithBitmap(iconBitmap));
                builder.setIntent(intent);
                ShortcutInfo shortcut = builder.build();
                Intent pinnedShortcutCallbackIntent = sm.createShortcutResultIntent(shortcut);

                // The result intent from createShortcutResultIntent is wrapped as a broadcast
                // PendingIntent and handed over as the callback for the pin request.
                PendingIntent successCallback = PendingIntent.getBroadcast(AppEnv.getContext(), 0,
                        pinnedShortcutCallbackIntent, 0);

                sm.requestPinShortcut(shortcut, successCallback.getIntentSender());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Kills every sandboxed app except the caller in the background, using selectAppAction code 3.
     */
    public static void killAllApp(Context context, String reason) {
        allAppAction(context, 3, reason);
    }

    /**
     * Sends a KILL_ALL quit action. A result of 0 or more counts as success; an empty package or
     * null context returns false without sending.
     */
    public static boolean killApp(final Context context, String appPackage, String reason) {
        if (!TextUtils.isEmpty(appPackage) && context != null) {
            int res = ProtocolSender.sendToProvider(appPackage, new ActionQuit(ActionType.KILL_ALL, appPackage, reason));
            return res >= 0;
        }
        return false;
    }

    /**
     * Sends a BG_QUIT action to the app's active channel. Nothing is returned, and empty input is
     * ignored.
     */
    public static void notifyAppBgQuit(Context context, String appPackage, String reason) {
        if (!TextUtils.isEmpty(appPackage) && context != null) {
            ProtocolSender.sendToActive(appPackage, new ActionQuit(ActionType.BG_QUIT, appPackage, reason));
        }
    }

    /**
     * Last-resort listing: package names from every activity that resolves ACTION_MAIN, with no
     * category set. They are collected in a set so that an app with several such activities
     * appears once.
     */
    private static List<ApplicationInfo> queryInstalledPackages(PackageManager pm, int mask) {
        List<ApplicationInfo> installedApps = new ArrayList<ApplicationInfo>();
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        List<ResolveInfo> install = pm.queryIntentActivities(homeIntent, 0);
        Set<String> installSet;

        installSet = new HashSet<String>();
        if (install != null) {
            for (ResolveInfo info : install) {
                if (info.activityInfo.packageName != null) {
                    installSet.add(info.activityInfo.packageName);
                }
            }
        }
        // A package that cannot be resolved is printed and skipped, and the loop goes on with the
        // rest.
        for (String packageName : installSet) {
            try {
                installedApps.add(pm.getApplicationInfo(packageName, mask));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return installedApps;
    }

    /**
     * Maps action codes to calls: 3 kill, 1 stop, 2 soft stop. Any other code returns false.
     */
    public static boolean selectAppAction(Context context, int type, String packageName, String reason) {
        switch (type) {
            case 3:
                return killApp(context, packageName, reason);
            case 1:
                return stopApp(context, packageName, reason);
            case 2:
                return stopAppSoft(context, packageName, reason);
            default:
                return false;
        }
    }

    /**
     * Single-package version of allShortCutOperation. An unknown package gives null info and
     * returns quietly.
     */
    private static void shortCutOperation(Context context, String packageName, boolean bInstall) {
        try {
            ApplicationInfo app = getApplicationInfo(packageName);
            if (app == null) {
                return;
            }
            if (bInstall) {
                installShortCut(context, app);
            } else {
                deleteShortCut(context, app);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards an activity launch to the fixed package's provider and returns the Bundle under
     * "a2uv" in the reply. Returns null on no reply or any error, including a null bundle.
     */
    public static Bundle startActivity(Bundle bundle, int userId) {
        Bundle receiveBd = null;
        try {
            Bundle sendBd = null;
            // "wtoa" defaults to true when absent. The caller's bundle is changed in place: the
            // type is set to 5 and "wtoa" is removed before sending.
            if (bundle.getBoolean("wtoa", true)) {
                bundle.putInt("u2actype", 5);
                bundle.remove("wtoa");
                sendBd = ProtocolSender.sendToProviderForApp("com.tencent.mm", userId, bundle, true);
            } else {
                // When "wtoa" is false, nothing is sent. The local bundle holds only an error code
                // of 0 and no "a2uv" entry, so this path returns null.
                sendBd = new Bundle();
                sendBd.putInt("a2uerrcode", 0);
            }
            if (sendBd != null) {
                receiveBd = sendBd.getBundle("a2uv");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return receiveBd;
    }

    /**
     * Stops every sandboxed app except the caller in the background, using code 1.
     */
    public static void stopAllApp(final Context context, final String reason) {
        allAppAction(context, 1, reason);
    }

    /**
     * Background stop of every sandboxed app except this one and exceptPkg. It always uses code 1
     * and the reason "kill_other_VSA".
     */
    public static void stopAllAppExceptPkg(final Context context, final String exceptPkg) {
        Scheduler2.getInstance().postBackground(new Runnable() {
            static {
                Covode.recordClassIndex(190990);
            }

            @Override
            public void run() {
                for (String appPackgeName : getAppList()) {
                    if (!appPackgeName.equals(AppEnv.getPackageName()) && !appPackgeName.equals(exceptPkg)) {
                        selectAppAction(context, 1, appPackgeName, "kill_other_VSA");
                    }
                }
            }
        });
    }

    /**
     * Soft-stops every sandboxed app except the caller in the background, using code 2.
     */
    public static void stopAllAppSoft(final Context context, final String reason) {
        allAppAction(context, 2, reason);
    }

    /**
     * Runs on the calling thread, unlike the other bulk methods. It soft-stops each sandboxed app
     * other than this one that the one-argument isForeground check does not report as foreground.
     */
    public static void stopAllAppWhenIsBg(final Context context, final String reason) {
        ArrayList<String> pkgArray = getAppList();
        for (String appPackgeName : pkgArray) {
            if (!appPackgeName.equals(AppEnv.getPackageName())) {
                if (!NativeWrapper.isForeground(appPackgeName)) {
                    selectAppAction(context, 2, appPackgeName, reason);
                }
            }
        }
    }

    /**
     * Same as killApp, but sends a QUIT action. Success means a non-negative result from
     * sendToProvider.
     */
    public static boolean stopApp(final Context context, String appPackage, String reason) {
        if (!TextUtils.isEmpty(appPackage) && context != null) {
            int res = ProtocolSender.sendToProvider(appPackage, new ActionQuit(ActionType.QUIT, appPackage, reason));
            return res >= 0;
        }
        return false;
    }

    /**
     * Queues stopApp on a background thread. Its result is discarded.
     */
    public static void stopAppAsync(final Context context, final String pkg, final String reason) {
        Scheduler2.getInstance().postBackground(new Runnable() {
            static {
                Covode.recordClassIndex(190988);
            }

            @Override
            public void run() {
                stopApp(context, pkg, reason);
            }
        });
    }

    /**
     * Soft stop: returns false for empty input or when SandboxAppInfoManager knows no host package
     * for the app. Otherwise the action depends on the foreground check against that host: a
     * foreground app gets BG_QUIT and any other gets QUIT_SELF. Returns what sendToActive returns.
     */
    public static boolean stopAppSoft(final Context context, String appPackage, String reason) {
        if (!TextUtils.isEmpty(appPackage) && context != null) {
            String hostPkgName = SandboxAppInfoManager.getInstance().getHostPkgName(appPackage);
            if (hostPkgName == null) {
                //Do not stop the app that do not has host app.
                return false;
            }

            boolean foreground = NativeWrapper.isForeground(appPackage, hostPkgName);
            ActionQuit actionQuit = foreground ?
                    new ActionQuit(ActionType.BG_QUIT, appPackage, reason) :
                    new ActionQuit(ActionType.QUIT_SELF, appPackage, reason);
            return ProtocolSender.sendToActive(appPackage, actionQuit);
        }
        return false;
    }

    /**
     * Queues stopAppSoft on a background thread. Its result is discarded.
     */
    public static void stopAppSoftAsync(final Context context, final String pkg, final String reason) {
        Scheduler2.getInstance().postBackground(new Runnable() {
            static {
                Covode.recordClassIndex(190989);
            }

            @Override
            public void run() {
                stopAppSoft(context, pkg, reason);
            }
        });
    }

    /**
     * A null context or an empty package name both throw NullPointerException. A missing
     * uninstaller activity is reported instead of thrown.
     */
    public static void uninstallPkg(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            throw new NullPointerException();
        }
        try {
            InstallUtils.uninstallApp(context, packageName);
        } catch (ActivityNotFoundException noActivity) {
            LogException.report(LogException.ErrorType.NO_PACKAGE_UNINSTALLER);
        }
    }

    /**
     * Sends a u2actype 12 request to the sandboxed app. Returns -2 if the package is not a sandbox
     * app, 0 if a reply came back, and -1 otherwise. Nothing is read from the reply itself.
     */
    public static int updateAppMaxAFCount(String packageName) {
        if (!PackageUtils.isSandboxApp(AppEnv.getContext(), packageName)) {
            return -2;
        }
        final Bundle bundle = new Bundle();
        bundle.putInt("u2actype", 12);
        Bundle bd = ProtocolSender.sendToProviderForApp(packageName, 0, bundle, false);
        return bd != null ? 0 : -1;
    }

}
