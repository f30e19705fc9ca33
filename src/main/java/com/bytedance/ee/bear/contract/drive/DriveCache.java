package com.bytedance.ee.bear.contract.drive;

import java.io.File;

/** A folder of cached drive files, one subfolder per cache key (a user's or a config's). */
public class DriveCache {
    private final File root;

    public DriveCache(File root) {
        this.root = root;
    }

    public File getDir(String cacheKey) {
        return new File(root, cacheKey);
    }

    /** The bytes of every file cached under cacheKey. */
    public long getSize(String cacheKey) {
        return sizeOf(getDir(cacheKey));
    }

    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        File[] children = file.listFiles();
        long size = 0;
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
