package com.bytedance.ee.util.app;

public final class AppBuildInfo {
    private AppBuildInfo() {
    }

    public static boolean isDebug() {
        return BuildUtils.isDebugBuild();
    }
}
