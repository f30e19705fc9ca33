/*
 * Opens the system install, uninstall, app-launch and app-details screens through intents. Install
 * and uninstall pin their intent to a handler package picked by getPkgFromIntent, which prefers
 * system apps, and cache that choice in the default SharedPreferences so later calls skip the
 * query. startApp tries the normal launch intent, then an activity in a custom launcher category,
 * and falls back to the app-details settings page. When the request code is 0 or more and the
 * context is an Activity, the result comes back through onActivityResult.
 */
package com.gardatia.sandbox.controller.utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;

import com.android.sandbox.controller.UUSandboxLog;
import com.bytedance.covode.number.Covode;

import java.io.File;
import java.util.List;
import java.util.Objects;

public class InstallUtils {

    static {
        Covode.recordClassIndex(191489);
    }

    /**
     * Uses the cached package when there is one. Otherwise it probes with an ACTION_VIEW intent
     * for this app's own APK, caches the chosen handler and returns it. Throws
     * ActivityNotFoundException when nothing resolves. The cache is never cleared here.
     */
    private static String getInstallerPkg(Context context) throws ActivityNotFoundException {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        String systemInstallerPkg = prefs.getString("system_ins_package", null);
        if (!TextUtils.isEmpty(systemInstallerPkg)) {
            return systemInstallerPkg;
        }

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String soureDir = null;
        try {
            soureDir = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A guessed path, used only as the data of the probe intent.
            soureDir = "/data/app/" + context.getPackageName() + ".apk";
        }
        i.setDataAndType(Uri.fromFile(new File(soureDir)),
                "application/vnd.android.package-archive");

        // The platform package installer is preferred when several system apps match.
        Pair<String, Boolean> pair = getPkgFromIntent(context, i, "com.android.packageinstaller");
        if (null == pair) {
            throw new ActivityNotFoundException();
        } else {
            prefs.edit().putString("system_ins_package", pair.first).apply();
        }
        return pair.first;
    }

    /**
     * Finds activities in the custom launcher category inside pkg and makes an explicit intent for
     * the first match. Returns null when none is found.
     */
    private static Intent getUULaunchIntent(PackageManager packageManager, String pkg) {
        Intent i = new Intent(Intent.ACTION_MAIN);
        String uuCategory = "uu.android.intent.category.LAUNCHER";
        i.addCategory(uuCategory);
        i.setPackage(pkg);

        List<ResolveInfo> mLaunchableApps = packageManager.queryIntentActivities(i, 0);
        if (null != mLaunchableApps && !mLaunchableApps.isEmpty()) {
            Intent launcher = new Intent(i);
            launcher.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launcher.setClassName(mLaunchableApps.get(0).activityInfo.packageName, mLaunchableApps.get(0).activityInfo.name);
            return launcher;
        }

        return null;
    }

    private static String getUninstallerPkg(Context context) throws ActivityNotFoundException {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        String systemInstallerPkg = prefs.getString("system_unins_package", null);
        if (!TextUtils.isEmpty(systemInstallerPkg)) {
            return systemInstallerPkg;
        }

        // Probes with an uninstall request for this app's own package, then caches the result
        // under its own key.
        Intent i = new Intent(Intent.ACTION_UNINSTALL_PACKAGE,
                Uri.parse("package:" + context.getPackageName()));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Pair<String, Boolean> pair = getPkgFromIntent(context, i, "com.android.packageinstaller");
        if (null == pair) {
            throw new ActivityNotFoundException();
        } else {
            prefs.edit().putString("system_unins_package", pair.first).apply();
        }

        return pair.first;
    }

    /**
     * Skips entries with no activity, package name or applicationInfo. Among system apps the last
     * one seen wins unless preferPkg turns up, which stops the loop; among other apps the first
     * one seen is kept. For [X, S1, S2] it returns (S2, true); for [X, S1, preferPkg, S2] it
     * returns (preferPkg, true); for [X] it returns (X, false).
     */
    private static Pair<String, Boolean> getPkgFromIntent(Context context, Intent i, String preferPkg) {
        List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(i, 0);
        if (null != resolveInfoList && !resolveInfoList.isEmpty()) {
            String systemPkg = null;
            String thirdApiPkg = null;
            for (ResolveInfo r : resolveInfoList) {
                if (null == r.activityInfo
                        || TextUtils.isEmpty(r.activityInfo.packageName)) {
                    continue;
                }

                if (null != r.activityInfo.applicationInfo) {
                    if ((r.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        systemPkg = r.activityInfo.packageName;
                        if (TextUtils.equals(preferPkg, systemPkg)) {
                            break;
                        }
                    } else if (TextUtils.isEmpty(thirdApiPkg)) {
                        thirdApiPkg = r.activityInfo.packageName;
                    }
                }
            }

            // The output says which system and which non-system handler were chosen.
            if (UUSandboxLog.DEBUG) {
                UUSandboxLog.a("InstallUtils", "system"
                        + systemPkg + "\tthird" + thirdApiPkg);
            }

            if (!TextUtils.isEmpty(systemPkg)) {
                return new Pair<String, Boolean>(systemPkg , true);
            } else if (!TextUtils.isEmpty(thirdApiPkg)) {
                return new Pair<String, Boolean>(thirdApiPkg , false);
            }
        }

        return null;
    }

    public static void installApp(Context context,File file) throws ActivityNotFoundException {
        installApp(context, file, Intent.FLAG_ACTIVITY_NEW_TASK, -1);
    }

    public static void installApp(Context context,File file,int flags) throws ActivityNotFoundException {
        installApp(context, file, flags, -1);
    }

    /**
     * A null file throws NullPointerException, while a missing file is only logged and the method
     * returns. The installer lookup runs before any start and can throw ActivityNotFoundException.
     * setFlags replaces any earlier flags.
     */
    public static void installApp(Context context,File file,int flags, int requestCode) throws ActivityNotFoundException {
        Objects.requireNonNull(file);
        if (!file.exists()) {
            UUSandboxLog.b("InstallUtils", "file not exist:" + file);
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setFlags(flags);
        i.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        i.setPackage(getInstallerPkg(context));

        // A request code below 0 (the shorter overloads pass -1) or a context that is not an
        // Activity uses plain startActivity. The shorter overloads pass FLAG_ACTIVITY_NEW_TASK,
        // which that needs when the context is not an Activity.
        if (requestCode >=0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(i,requestCode);
        } else {
            context.startActivity(i);
        }
    }

    public static boolean isInstalled(Context context,String pkgName){
        // True whenever PackageUtils returns a non-null ApplicationInfo for the name.
        return null != PackageUtils.getApplicationInfo(context,pkgName,0);
    }

    public static boolean isSandboxAppInstall(Context context,String pkgName){
        return PackageUtils.isSandboxApp(context,pkgName);
    }

    /**
     * Opens the settings details page for the package. Any failure is swallowed, so callers get no
     * signal.
     */
    private static void showInstalledAppDetails(Context context, String packageName) {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            final int apiLevel = Build.VERSION.SDK_INT;
            if (apiLevel >= Build.VERSION_CODES.GINGERBREAD) { // 2.3 and later
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", packageName, null));
            } else { // before 2.3
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                intent.putExtra("pkg", packageName);
            }
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public static void startApp(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            Intent resolveIntent = packageManager.getLaunchIntentForPackage(packageName);
            if (resolveIntent == null) {
                // getLaunchIntentForPackage returns null when the package has no standard launcher
                // activity, so the custom category is tried next.
                resolveIntent = getUULaunchIntent(packageManager,packageName);
            }

            if (null == resolveIntent) {
                showInstalledAppDetails(context, packageName);
                return;
            }

            // The component stays set, so clearing the package keeps the intent explicit.
            // RESET_TASK_IF_NEEDED with NEW_TASK brings an existing task of the app to the front.
            resolveIntent.setPackage(null);
            resolveIntent.setAction(Intent.ACTION_MAIN);
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resolveIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(resolveIntent);
        } catch (Exception e) {
            // A launch that throws, for example because no activity is found, also falls back to
            // the details page.
            showInstalledAppDetails(context, packageName);
        }
    }

    public static void uninstallApp(Context context,String pkgName) throws ActivityNotFoundException {
         uninstallApp(context, pkgName, Intent.FLAG_ACTIVITY_NEW_TASK, -1);
    }

    public static void uninstallApp(Context context,String pkgName,int flags) throws ActivityNotFoundException {
        uninstallApp(context, pkgName, flags, -1);
    }

    /**
     * A null context throws NullPointerException and an empty name throws
     * IllegalArgumentException. Unlike installApp, flags are added with addFlags.
     */
    public static void uninstallApp(Context context,String pkgName,int flags, int requestCode) throws ActivityNotFoundException {
        Objects.requireNonNull(context);
        if (TextUtils.isEmpty(pkgName)) {
            throw new IllegalArgumentException();
        }
        Uri packageUri = Uri.parse("package:" + pkgName);
        Intent uninstallIntent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageUri);
        uninstallIntent.setPackage(getUninstallerPkg(context));
        uninstallIntent.addFlags(flags);

        if (requestCode >=0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(uninstallIntent,requestCode);
        } else {
            context.startActivity(uninstallIntent);
        }
    }
}
