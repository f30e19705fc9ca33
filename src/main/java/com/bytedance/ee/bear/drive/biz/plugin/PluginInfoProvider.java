package com.bytedance.ee.bear.drive.biz.plugin;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ss.android.lark.utils.LarkContext;

/** Tells the version of a drive plugin (an installed package), or that it is not installed. */
public final class PluginInfoProvider {
    private PluginInfoProvider() {
    }

    public static String getPluginInfo(String packageName) {
        try {
            PackageInfo info = LarkContext.getApplication().getPackageManager().getPackageInfo(packageName, 0);
            return "version " + info.versionName + " (" + info.getLongVersionCode() + ")";
        } catch (PackageManager.NameNotFoundException e) {
            return "not installed";
        }
    }
}
