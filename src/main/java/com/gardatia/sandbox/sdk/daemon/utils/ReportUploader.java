package com.gardatia.sandbox.sdk.daemon.utils;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.gardatia.sandbox.controller.client.usercase.LoggerUC;
import com.gardatia.sandbox.controller.control.export.AppBehaviorCollector;
import com.gardatia.sandbox.controller.control.export.AppsUsageCollector;
import com.gardatia.sandbox.sdk.daemon.mbs.MbsApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The reports the daemon sends to the management server: the apps' logs, the apps usage, the
 * security records, and the installed apps. A file sent is deleted once the server took it.
 */
public class ReportUploader {

    private static boolean hasSession() {
        return !TextUtils.isEmpty(ConfigStore.getServerUid()) && !TextUtils.isEmpty(ConfigStore.getToken());
    }

    /** usage: the apps usage records; else the apps' logs. */
    public static void report(boolean usage) {
        if (!hasSession()) {
            return;
        }
        String path = usage ? AppsUsageCollector.flipJsonPath() : LoggerUC.getLogZipFile((String) null);
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return;
        }
        File file = new File(path);
        long now = System.currentTimeMillis();
        if (usage) {
            MbsApi.uploadAppUsageFile("appsUsage", ConfigStore.getServerUid(), ConfigStore.getToken(), file, file.getName(), true, now);
        } else {
            MbsApi.uploadLoggerFile("appLog", ConfigStore.getServerUid(), ConfigStore.getToken(), file, file.getName(), true, now);
        }
    }

    /** The security records (refused starts, root and the like). */
    public static void reportSafe() {
        if (!hasSession()) {
            return;
        }
        String path = AppBehaviorCollector.flipDbPath();
        if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
            File file = new File(path);
            MbsApi.uploadLoggerFile("safe", ConfigStore.getServerUid(), ConfigStore.getToken(), file, file.getName(), true, System.currentTimeMillis());
        }
    }

    /** Keeps the installed apps ("scanned_apps"), which the server reads with the device. */
    public static void scanApps() {
        List<String> packages = new ArrayList<>();
        for (PackageInfo info : com.gardatia.sandbox.controller.utility.AppEnv.getContext().getPackageManager().getInstalledPackages(0)) {
            packages.add(info.packageName);
        }
        ConfigStore.setItem("scanned_apps", TextUtils.join(":", packages));
    }

    /** The first scan, when none was made. */
    public static void initAppScan() {
        if (TextUtils.isEmpty(ConfigStore.getItem("scanned_apps"))) {
            scanApps();
        }
    }

    public static void onUploadFinish(File file, boolean success, String key) {
        DebugLog.log("upload " + key + ": " + success);
        if (success && file != null) {
            file.delete();
        }
    }
}
