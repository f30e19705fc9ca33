// Stand-in for the IO prefetcher (com.bytedance.io.prefetcher), a native file-read prefetcher that
// no registry serves: it can pause its background reads while a screen starts. Nothing prefetches
// here, so the stand-in only keeps whether a block is on.
package com.bytedance.io.prefetcher;

public final class IoPrefetcher {
    private static volatile boolean blocked;

    private IoPrefetcher() {
    }

    public static void startBlock() {
        blocked = true;
    }

    public static void stopBlock() {
        blocked = false;
    }

    public static boolean isBlocked() {
        return blocked;
    }
}
