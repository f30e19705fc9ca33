package com.gardatia.sdp.proguard;

import java.io.File;

/**
 * The log directory root/names..., made when missing.
 */
public final class LogPathUtils {
    public static File getLogDir(File root, String... names) {
        File dir = root;
        for (String name : names) {
            dir = new File(dir, name);
        }
        dir.mkdirs();
        return dir;
    }
}
