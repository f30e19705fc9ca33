package com.ss.android.lark.widget.light.layout;

import android.text.Layout;
import android.util.LruCache;

/**
 * Builds text layouts for the light text views and caches them process-wide, keyed by text and
 * width. Pages that show many messages clear the cache when they are destroyed.
 */
public class TextLayoutBuilder {
    private static final LruCache<String, Layout> LAYOUT_CACHE = new LruCache<>(200);

    public static void clearCache() {
        LAYOUT_CACHE.evictAll();
    }

    /** The short name one page calls; the same as clearCache. */
    public static void d() {
        clearCache();
    }
}
