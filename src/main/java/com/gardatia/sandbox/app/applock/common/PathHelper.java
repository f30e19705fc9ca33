/*
 * Static helpers return File objects for a user directory, username and token files, a temp
 * directory and shared preferences, all placed side by side under one root cached by getRootDir.
 * The external cache path is built separately from the external storage root. Apart from getDir,
 * which creates the root when it is missing, nothing here creates files or directories.
 */
package com.gardatia.sandbox.app.applock.common;

import android.content.Context;
import android.os.Environment;

import com.bytedance.covode.number.Covode;

import java.io.File;

/**
 * Builds paths under the app's private "gardatia" directory. The roots are cached in static fields.
 */
public class PathHelper {
    private static File sRootDir;
    private static String sExtCacheDir;

    static {
        Covode.recordClassIndex(190631);
    }

    public static String getExtCacheDir() {
        if (sExtCacheDir ==  null) {
            // Built once from the external storage root plus a hidden ".uucache" folder; later
            // calls reuse the same string.
            sExtCacheDir = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/.uucache";
        }

        return sExtCacheDir;
    }

    public static File getRootDir(Context context) {
        if (sRootDir == null) {
            // The Context passed on the first call decides the root; later calls ignore their
            // argument for this purpose.
            sRootDir = context.getDir("gardatia", context.MODE_PRIVATE);
        }

        return sRootDir;
    }

    public static File getRootUserDir(Context context) {
        return new File(getRootDir(context), "user");
    }

    public static File getUserNameFile(Context context) {
        return new File(getRootDir(context), "username");
    }

    public static File getTokenFile(Context context) {
        return new File(getRootDir(context), "token");
    }

    public static File getTmpDir() {
        // Reads the cached root directly instead of calling getRootDir, so it relies on getRootDir
        // having run first.
        return new File(sRootDir, "tmp");
    }

    public static File getSharedPrefDir(Context context) {
        return new File(getRootDir(context), "shared_prefs");
    }
}
