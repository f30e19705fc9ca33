/*
 * Resolves sandbox storage paths: a private root directory made through Context.getDir and cached
 * statically, fixed children under it, and a cached path on external storage. The child getters
 * only build File objects and create nothing on disk.
 */
package com.gardatia.sandbox.applock;

import android.content.Context;
import android.os.Environment;

import com.bytedance.covode.number.Covode;

import java.io.File;

public class PathHelper {
    private static File sRootDir;
    private static String sExtCacheDir;

    static {
        Covode.recordClassIndex(190761);
    }

    /**
     * The Context from the first call decides the cached root. getDir with mode 0 (private)
     * returns, and creates, the app_gardatia directory.
     */
    public static File getRootDir(Context ctx) {
        if (sRootDir == null) {
            sRootDir = ctx.getDir("gardatia", Context.MODE_PRIVATE);
        }
        return sRootDir;
    }

    public static File getRootUserDir(Context ctx) {
        return new File(getRootDir(ctx), "user");
    }

    public static String getExtCacheDir() {
        if (sExtCacheDir == null) {
            // Computed once from the external storage root plus "/.uucache"; the directory itself
            // is not created here.
            sExtCacheDir = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/.uucache";
        }
        return sExtCacheDir;
    }

    public static File getTokenFile(Context ctx) {
        return new File(getRootDir(ctx), "token");
    }

    public static File getUserNameFile(Context ctx) {
        return new File(getRootDir(ctx), "username");
    }

    public static File getSharedPrefDir(Context ctx) {
        return new File(getRootDir(ctx), "shared_prefs");
    }

    public static File getTmpDir() {
        // Reads the cached root directly, so it points under the root only after getRootDir has
        // run; before that sRootDir is null and File treats "tmp" as a relative path.
        return new File(sRootDir, "tmp");
    }
}
