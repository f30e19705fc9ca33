// Stand-in for the IO prefetcher (com.bytedance.io.prefetcher), a native file-read prefetcher that
// no registry serves: it can pause its background reads while a screen starts. Nothing prefetches
// here, so the calls do nothing.
package com.bytedance.io.prefetcher;

public final class IoPrefetcher {
    private IoPrefetcher() {
    }

    public static void startBlock() {
    }

    public static void stopBlock() {
    }
}
