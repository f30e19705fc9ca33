/*
 * Looks up a method by name and parameter types, including private and inherited ones, and makes
 * it accessible for reflective calls.
 */
package com.ixvitro.engine.app.sdk.common;

import com.bytedance.covode.number.Covode;

import java.lang.reflect.Method;

public class ReflectUtils {
    static {
        Covode.recordClassIndex(194318);
    }

    /**
     * Tries getDeclaredMethod on each class from clazz up to, but excluding, Object, and returns
     * the first match, so methods declared only on Object are never found. A walk that passes the
     * top of the hierarchy, as when starting from an interface, throws inside the catch. The outer
     * handler then prints that exception and null is returned.
     */
    public static Method findMethod(Class<?> clazz, String methodName, Class<?> ...paramTypes) {
        try {
            Class<?> baseClass = clazz;
            while (baseClass != Object.class) {
                Method m = null;
                try {
                    m = baseClass.getDeclaredMethod(methodName, paramTypes);
                    if (!m.isAccessible()) {
                        m.setAccessible(true);
                    }
                    return m;
                } catch (Throwable ce) {
                    baseClass = baseClass.getSuperclass();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Searches from the instance's runtime class; an argument whose static type is Class goes to
     * the Class overload instead.
     */
    public static Method findMethod(Object inst, String methodName, Class<?>... paramTypes) {
        return findMethod(inst.getClass(), methodName, paramTypes);
    }
}
