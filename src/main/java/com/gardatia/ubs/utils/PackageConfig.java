/*
 * Records which package opened the file viewer, using a small text file in the app cache
 * directory, and reads a quit timestamp from a second cache file. The package comes from the
 * intent's "android-referrer" extra, with "android.no.pkg" used when that extra is missing or
 * empty. savePkgToFile stores the value, and isPkgChanged compares a new intent's value with the
 * stored one. A missing package file reads as null, and a missing time file reads as 0.
 */
package com.gardatia.ubs.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.util.FileUtils;

import java.io.File;

public class PackageConfig {

    static {
        Covode.recordClassIndex(192675);
    }

    private static File getPkgSaveFilePath(Context ctx) {
        return new File(ctx.getCacheDir(), "gardatia_file_view_pkg.cfg");
    }

    /**
     * Reads the quit-time file, not the package file, and returns the number stored there, which
     * the caller compares with currentTimeMillis. An absent or empty file gives 0, while
     * non-numeric content makes Long.parseLong throw NumberFormatException to the caller.
     */
    public static long getPkgFileModifyTime(Context ctx) {
        File file = new File(ctx.getCacheDir(), "gardatia_file_view_quit_time");
        if (!file.exists()) {
            return 0;
        }
        String str = FileUtils.readFile(file);
        if (TextUtils.isEmpty(str)) {
            return 0;
        } else {
            return Long.parseLong(str);
        }
    }

    public static String getPkgFromSavedFile(Context ctx) {
        File file = getPkgSaveFilePath(ctx);
        if (!file.exists()) {
            return null;
        }
        String s = FileUtils.readFile(file);
        UUSandboxLog.d("ubs_log_PackageConfig", "getPkgFromSavedFile: " + s);
        return s;
    }

    /**
     * The intent must not be null. Missing extras or an empty referrer give "android.no.pkg". If
     * reading the extras throws, the trace is printed and the value held so far is returned.
     */
    private static String getPkgFromIntent(Intent intent){
        Bundle b = intent.getExtras();
        String pkg = "";
        try {
            if (b != null) {
                pkg = b.getString("android-referrer", "");
            }
            if (TextUtils.isEmpty(pkg)) {
                pkg = "android.no.pkg";
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return pkg;
    }

    /*判断 intent 中的来源包名 与 保存的包名 是否不同*/
    public static boolean isPkgChanged(Context ctx, Intent intent) {
        String srcPkg = getPkgFromIntent(intent);
        String savedPkg = getPkgFromSavedFile(ctx);
        // TextUtils.equals accepts nulls. Since the intent side is normally non-null, a missing
        // save file, as on the first launch, counts as a change and triggers killFileViewProcess.
        return !TextUtils.equals(srcPkg, savedPkg);
    }

    public static boolean isFromVsaApp(Context ctx) {
        // True once any package has been saved, because savePkgToFile never writes an empty value
        // unless reading the extras threw.
        return !TextUtils.isEmpty(getPkgFromSavedFile(ctx));
    }

    public static void savePkgToFile(Context ctx, Intent intent) {
        String pkg = getPkgFromIntent(intent);
        Log.d("ubs_log_PackageConfig", "savePkgToFile: " + pkg);
        // Overwrites the previous value on every call, so only the most recent launch's package is
        // kept.
        FileUtils.writeToFile(getPkgSaveFilePath(ctx), pkg);
    }
}
