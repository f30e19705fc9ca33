package com.gardatia.sdp.proguard;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Finds methods by name for reflective calls, made accessible; null when missing.
 */
public final class ReflectUtil2 {
    /**
     * A method of the named class, loaded through the context's class loader.
     */
    public static Method findMethod(Context context, String className, String name) {
        try {
            return findMethod(Class.forName(className, false, context.getClassLoader()), name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * A method of the object's class, or of the class itself when the object is a class.
     */
    public static Method findMethod(Object target, String name) {
        for (Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name)) {
                    method.setAccessible(true);
                    return method;
                }
            }
        }
        return null;
    }
}
