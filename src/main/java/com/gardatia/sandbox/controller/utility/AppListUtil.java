/*
 * Lists activities that answer fixed intents (Bluetooth sharing or settings, camera capture,
 * dialling, email, home screens, sound recording and SMS) and looks up an app's visible label.
 * Each public list method builds its query intent with a private builder. It then passes that
 * intent to getAppListByIntent along with the context from AppEnv. The helper asks the
 * PackageManager for matching activities, optionally keeps only system packages and activity names
 * containing a keyword, and turns each match into a ComponentName. Failures are printed and do not
 * propagate, so callers get an empty or partial list instead of an exception.
 */
package com.gardatia.sandbox.controller.utility;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.android.sandbox.controller.utility.AppEnv;
import com.bytedance.covode.number.Covode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用列表
 */
public final class AppListUtil {
    private static final String TAG = AppListUtil.class.getSimpleName();

    static {
        Covode.recordClassIndex(191470);
    }

    /**
     * Filters run in order. With isSystemApp true, a package lacking FLAG_SYSTEM is dropped; false
     * keeps every package rather than selecting non-system ones. A non-null keyword is matched
     * against the lower-cased activity class name, so it only matches when written in lower case.
     * The try wraps the whole loop, so an exception on one entry, such as a failed package lookup,
     * ends the scan and returns the matches gathered before it.
     */
    private static List<ComponentName> getAppListByIntent(final Context context, final Intent intent, final String keyword, final boolean isSystemApp) {
        List<ComponentName> appList = new ArrayList<>();
        try {
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> acts = pm.queryIntentActivities(intent, 0);
            for (ResolveInfo info : acts) {
                if (isSystemApp && (pm.getPackageInfo(info.activityInfo.packageName, 0).applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    continue;
                }
                if (keyword != null && !info.activityInfo.name.toLowerCase().contains(keyword)) {
                    continue;
                }
                appList.add(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return appList;
    }

    public static String getAppName(Context context, String pkgName) {
        return getAppName(context, pkgName, null);
    }

    /**
     * A null, empty or whitespace-only package name returns defaultValue without a lookup. Because
     * value starts as defaultValue and is replaced only after the label is read, any failure, such
     * as a package that is not installed, also yields defaultValue; the two-argument overload
     * passes null for it.
     */
    public static String getAppName(Context context, String pkgName, String defaultValue) {
        String value = defaultValue;
        try {
            if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(pkgName.trim())) {
                return defaultValue;
            }
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            String name = pm.getApplicationLabel(appInfo).toString();
            value = name;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 获取蓝牙应用列表，这里采用两种方式获取intent后进行匹配
     */
    public static List<ComponentName> getBluetoothList() {
        // The file-sharing query runs first and the settings-action query is appended after it;
        // both keep only system apps whose activity class name contains "bluetooth".
        List<ComponentName> appListBT = getAppListByIntent(AppEnv.getContext(), getBluetoothQueryByFile(), "bluetooth", true);
        appListBT.addAll(getAppListByIntent(AppEnv.getContext(), getBluetoothQueryByAction(), "bluetooth", true));

        return appListBT;
    }

    private static Intent getBluetoothQueryByAction() {
        String actionName = "android.settings.BLUETOOTH_SETTINGS";
        return new Intent(actionName);
    }

    private static Intent getBluetoothQueryByFile() {
        File file = new File("/sdcard/test.txt");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("*/*");
        // The stream extra and wildcard type shape the ACTION_SEND query; the file is only named
        // in a Uri and is never opened here.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));

        return intent;
    }

    public static List<ComponentName> getCameraList() {
        return getAppListByIntent(AppEnv.getContext(), getCameraQueryIntent(), null, true);
    }

    private static Intent getCameraQueryIntent() {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    }

    public static List<ComponentName> getDialList() {
        return getAppListByIntent(AppEnv.getContext(), getDialQueryIntent(), null, true);
    }

    private static Intent getDialQueryIntent() {
        Intent intent = new Intent();
        // No action is set, so only the tel: data is given for matching.
        intent.setData(Uri.parse("tel:"));
        return intent;
    }

    public static List<ComponentName> getEmailList() {
        return getAppListByIntent(AppEnv.getContext(), getEmailQueryIntent(), null, true);
    }

    private static Intent getEmailQueryIntent() {
        // The recipient, subject and text only complete the SENDTO intent; nothing is sent,
        // because the intent is used solely for queryIntentActivities.
        Uri emailContentUri = Uri.parse("mailto:someone@mail.example");
        String[] emailTo = new String[]{"someone@mail.example"};
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, emailContentUri);
        emailIntent.putExtra(Intent.EXTRA_CC, emailTo);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "this is subject");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "this is text");
        return emailIntent;
    }

    public static List<ComponentName> getLauncherList() {
        // isSystemApp is false here, so non-system home screens are listed too.
        return getAppListByIntent(AppEnv.getContext(), getLauncherQueryByAction(), null, false);
    }

    private static Intent getLauncherQueryByAction() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        return intent;
    }

    private static Intent getRecoderQueryIntent() {
        return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
    }

    public static List<ComponentName> getRecorderList() {
        return getAppListByIntent(AppEnv.getContext(), getRecoderQueryIntent(), null, true);
    }

    public static List<ComponentName> getSmsList() {
        return getAppListByIntent(AppEnv.getContext(), getSmsQueryIntent(), null, true);
    }

    private static Intent getSmsQueryIntent() {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("smsto:"));
        return intent;
    }
}
