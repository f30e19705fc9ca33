package com.bytedance.ee.bear.drive.config;

import com.bytedance.ee.bear.contract.drive.DriveCache;
import com.bytedance.ee.bear.drive.file.DriveFileConfig;
import com.ss.android.lark.utils.LarkContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The drive module's settings: its caches and its expand mode. */
public final class DriveConfig {
    private static final DriveConfig INSTANCE = new DriveConfig();

    private final CacheManager cacheManager = new CacheManager();
    private final ExpandState expandState = new ExpandState();

    private DriveConfig() {
    }

    public static DriveConfig getInstance() {
        return INSTANCE;
    }

    public CacheManager getCacheManager() {
        return cacheManager;
    }

    public ExpandState getExpandState() {
        return expandState;
    }

    /** Whether drive files open in expand mode: the mode the last expand toggle chose. */
    public static final class ExpandState {
        private volatile boolean expanded;

        public boolean isExpanded() {
            return expanded;
        }

        public void setExpanded(boolean expanded) {
            this.expanded = expanded;
        }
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
