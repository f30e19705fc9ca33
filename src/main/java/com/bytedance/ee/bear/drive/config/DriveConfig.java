package com.bytedance.ee.bear.drive.config;

import com.bytedance.ee.bear.contract.drive.DriveCache;
import com.bytedance.ee.bear.drive.file.DriveFileConfig;
import com.ss.android.lark.utils.LarkContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The drive module's settings: its caches. */
public final class DriveConfig {
    private static final DriveConfig INSTANCE = new DriveConfig();

    private final CacheManager cacheManager = new CacheManager();

    private DriveConfig() {
    }

    public static DriveConfig getInstance() {
        return INSTANCE;
    }

    public CacheManager getCacheManager() {
        return cacheManager;
    }

    /** The drive's caches: previews in the app's cache folder, downloads in its files folder. */
    public static final class CacheManager {
        public List<DriveCache> getCaches(DriveFileConfig config) {
            List<DriveCache> caches = new ArrayList<>();
            caches.add(new DriveCache(new File(LarkContext.getApplication().getCacheDir(), "drive")));
            caches.add(new DriveCache(new File(LarkContext.getApplication().getFilesDir(), "drive")));
            return caches;
        }
    }
}
