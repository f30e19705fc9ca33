package com.gardatia.sdp.proguard;

import java.lang.reflect.Type;

/**
 * Tells primitive types.
 */
public final class Primitives {
    public static boolean isPrimitive(Type type) {
        return type instanceof Class<?> && ((Class<?>) type).isPrimitive();
    }
}
