package com.bytedance.ee.util.collection;

import java.util.Collection;

/** Null-safe collection checks for the docs code. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
