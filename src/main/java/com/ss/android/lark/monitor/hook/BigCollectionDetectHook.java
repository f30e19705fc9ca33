package com.ss.android.lark.monitor.hook;

import com.ss.android.lark.log.Log;

import java.util.Collection;
import java.util.Map;

/**
 * Big-collection detector: call sites hand over the list or the map (the other argument is null)
 * just before each add or put. Each time a collection grows to another multiple of
 * {@link #THRESHOLD} elements, the size and the adding stack are logged, so runaway caches and
 * leaks show up. The many method names are the names the call sites use; they all do the same.
 */
public final class BigCollectionDetectHook {
    private static final String TAG = "BigCollectionDetect";
    private static final int THRESHOLD = 10000;

    private BigCollectionDetectHook() {
    }

    public static void detect(Collection<?> list, Map<?, ?> map) {
        int size = list != null ? list.size() : map != null ? map.size() : 0;
        if (size > 0 && size % THRESHOLD == 0) {
            Object collection = list != null ? list : map;
            Log.w(TAG, "collection " + collection.getClass().getName() + " reached " + size + " elements\n"
                    + Log.getStackTraceString(new Throwable()));
        }
    }

    public static void detectBigCollection(Collection<?> list, Map<?, ?> map) { detect(list, map); }
    public static void checkSize(Collection<?> list, Map<?, ?> map) { detect(list, map); }
    public static void checkMap(Collection<?> list, Map<?, ?> map) { detect(list, map); }
    public static void checkList(Collection<?> list, Map<?, ?> map) { detect(list, map); }
    public static void checkCollection(Collection<?> list, Map<?, ?> map) { detect(list, map); }
    public static void check(Collection<?> list, Map<?, ?> map) { detect(list, map); }
    public static void checkBeforeAdd(Collection<?> list, Map<?, ?> map) { detect(list, map); }
}
