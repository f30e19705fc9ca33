package com.gardatia.sdp.proguard;

import java.lang.reflect.AccessibleObject;

/**
 * Opens fields and constructors to reflection.
 */
public final class ReflectionAccessor {
    private static final ReflectionAccessor INSTANCE = new ReflectionAccessor();

    public static ReflectionAccessor getInstance() {
        return INSTANCE;
    }

    public void makeAccessible(AccessibleObject object) {
        object.setAccessible(true);
    }
}
