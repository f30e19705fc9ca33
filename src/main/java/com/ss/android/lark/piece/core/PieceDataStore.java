package com.ss.android.lark.piece.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Data shared by the pieces of one tree, one value per class. A put replaces the earlier value of
 * that class.
 */
public class PieceDataStore {
    private final Map<Class<?>, Object> values = new HashMap<>();
    private final Map<String, Object> keyed = new HashMap<>();

    public <T> void putByClass(Class<T> type, T value) {
        values.put(type, value);
    }

    public <T> T getByClass(Class<T> type) {
        return type.cast(values.get(type));
    }

    /** Values kept by name, beside those kept by class. */
    public void putByKey(String key, Object value) {
        keyed.put(key, value);
    }
}
