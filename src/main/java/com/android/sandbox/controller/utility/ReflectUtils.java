/*
 * Reflection helpers that load a class by name, find fields and methods by walking from a class up
 * through its superclasses, and read or write field values. Every member found is made accessible
 * before it is returned. Failures come back as null or are printed instead of thrown, so callers
 * must check results for null. getFieldValue, getStaticFieldValue and setFieldValue all go through
 * findField; findMethodOf and findMethodByClass both go through findMethodIn.
 */
package com.android.sandbox.controller.utility;

import com.bytedance.covode.number.Covode;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtils {
    static {
        Covode.recordClassIndex(2819);
    }

    /**
     * Tries the app context's class loader first, initialising the class, then falls back to
     * Class.forName's default loader. It returns null when neither finds the class.
     */
    public static Class<?> loadClassByName(String className) {
        Class<?> cls = null;
        try {
            cls = Class.forName(className, true, AppEnv.getContext().getClassLoader());
        } catch (Throwable ignored) {
        }
        if (cls != null) {
            return cls;
        }
        try {
            return Class.forName(className);
        } catch (Throwable ignored) {
            return cls;
        }
    }

    /**
     * Pass a null target for static fields. Null is returned both for a field holding null and for
     * a missing or unreadable field, so callers cannot tell these apart.
     */
    private static Object readField(Class<?> cls, Object target, String fieldName) {
        try {
            Field field = findField(cls, fieldName);
            if (field != null) {
                return field.get(target);
            }
            return null;
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    public static Object getFieldValue(Object target, String fieldName) {
        if (target != null) {
            return readField(target.getClass(), target, fieldName);
        }
        return null;
    }

    /**
     * Tries the declared fields of cls, then of each superclass in turn, and stops before Object.
     * The nearest declaration wins, so a subclass field hides a superclass field with the same
     * name.
     */
    public static Field findField(Class<?> cls, String fieldName) {
        while (cls != Object.class) {
            try {
                Field declaredField = cls.getDeclaredField(fieldName);
                if (!declaredField.isAccessible()) {
                    declaredField.setAccessible(true);
                }
                return declaredField;
            } catch (Throwable ignored) {
                cls = cls.getSuperclass();
            }
        }
        return null;
    }

    /**
     * Walks the class hierarchy like findField. paramTypes must match the declared types exactly,
     * and an override in a subclass is found before the superclass version.
     */
    public static Method findMethodIn(Class<?> cls, String methodName, Class<?>... paramTypes) {
        try {
            while (cls != Object.class) {
                try {
                    Method declaredMethod = cls.getDeclaredMethod(methodName, paramTypes);
                    if (!declaredMethod.isAccessible()) {
                        declaredMethod.setAccessible(true);
                    }
                    return declaredMethod;
                } catch (Throwable ignored) {
                    cls = cls.getSuperclass();
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return null;
    }

    public static Method findMethodOf(Object target, String methodName, Class<?>... paramTypes) {
        // Searches from the runtime class of target, so private methods of a superclass are still
        // reached through the walk.
        return findMethodIn(target.getClass(), methodName, paramTypes);
    }

    public static Method findMethodByClass(String className, String methodName, Class<?>... paramTypes) throws Throwable {
        // The class is resolved with loadClassByName, so both the app's loader and the default
        // loader are tried.
        return findMethodIn(loadClassByName(className), methodName, paramTypes);
    }

    /**
     * A missing field is skipped silently, while errors from Field.set reach the caller.
     */
    private static void writeField(Class<?> cls, String fieldName, Object target, Object value) throws Throwable {
        Field field = findField(cls, fieldName);
        if (field != null) {
            field.set(target, value);
        }
    }

    /**
     * Any throwable, including one from a null target, is printed and swallowed.
     */
    public static void setFieldValue(Object target, String fieldName, Object value) {
        try {
            writeField(target.getClass(), fieldName, target, value);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public static Object getStaticFieldValue(Class<?> cls, String fieldName) {
        // Reads with a null receiver, which only works for static fields.
        return readField(cls, null, fieldName);
    }
}
