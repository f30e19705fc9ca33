package com.bytedance.ee.bear.drive.file;

/** Where the drive keeps a file's cache: the key of its cache folder. */
public final class DriveFileConfig {
    public static final String DEFAULT_CACHE_KEY = "default";

    private final String cacheKey;

    private DriveFileConfig(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    /** A copy of config, or the default config when it is null. */
    public static DriveFileConfig of(DriveFileConfig config) {
        return new DriveFileConfig(config == null ? DEFAULT_CACHE_KEY : config.cacheKey);
    }

    public String getCacheKey() {
        return cacheKey;
    }
}
