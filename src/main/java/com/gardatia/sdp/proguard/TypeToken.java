package com.gardatia.sdp.proguard;

import java.lang.reflect.Type;

/**
 * A Java type as the JSON codec looks it up.
 */
public class TypeToken<T> extends TypeRef<T> {
    TypeToken(Type type) {
        super(type);
    }

    public static TypeToken<?> get(Type type) {
        return new TypeToken<>(type);
    }

    public static <T> TypeToken<T> get(Class<T> type) {
        return new TypeToken<>(type);
    }
}
