package com.bytedance.crash.dumper;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.bytedance.crash.ContextHolder;

import java.io.File;

/** The app section: package, version name and code. */
public final class AppInfo {
    private AppInfo() {
    }

    public static void dump(File dumpFile) {
        Context context = ContextHolder.getContext();
        String version = "";
        long code = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
            code = info.getLongVersionCode();
        } catch (Exception ignored) {
        }
        DumpSections.append(dumpFile, "app", DumpSections.json("package", context == null ? "" : context.getPackageName(),
                "version_name", version, "version_code", code));
    }
}
