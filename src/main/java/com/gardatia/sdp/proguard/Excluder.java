package com.gardatia.sdp.proguard;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Leaves static and transient fields, and anonymous and local classes, out of JSON.
 */
public final class Excluder {
    public boolean excludeClass(Class<?> clazz, boolean serialize) {
        return !Enum.class.isAssignableFrom(clazz) && (clazz.isAnonymousClass() || clazz.isLocalClass());
    }

    public boolean excludeField(Field field, boolean serialize) {
        int modifiers = field.getModifiers();
        return (modifiers & (Modifier.STATIC | Modifier.TRANSIENT)) != 0 || field.isSynthetic()
                || excludeClass(field.getType(), serialize);
    }
}
