/*
 * Reflection helpers that locate classes, constructors, fields and methods, force each found
 * member accessible, and read or write field values through them. Field and method searches walk
 * from the given class up the superclass chain, stop before Object, and return null when nothing
 * matches. The value accessors build on the field search and pass a null instance for static
 * fields. They print errors and swallow them.
 */
package com.gardatia.sandbox.controller.utility;

import com.bytedance.covode.number.Covode;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtil {
    static {
        Covode.recordClassIndex(191498);
    }

    /**
     * Tries the application context's class loader first, initializing the class, then falls back
     * to Class.forName with the caller's loader. Returns null when both fail.
     */
    public static Class<?> findClass(String className) {
        Class<?> clazz = null;
        try {
            clazz = Class.forName(className, true, AppEnv.getContext().getClassLoader());
        } catch (Throwable ignored) {
        }
        if (clazz == null) {
            try {
                clazz = Class.forName(className);
            } catch (Throwable ignored) {
            }
        }
        return clazz;
    }

    public static Constructor<?> getDeclaredConstructor(Class<?> cls, Class<?>... parameterTypes) throws Throwable {
        // Unlike the field and method lookups, this checks only cls itself and lets
        // NoSuchMethodException and other errors reach the caller.
        Constructor<?> declaredConstructor = cls.getDeclaredConstructor(parameterTypes);
        if (!declaredConstructor.isAccessible()) {
            declaredConstructor.setAccessible(true);
        }
        return declaredConstructor;
    }

    public static Constructor<?> getDeclaredConstructor(Object obj, Class<?>... parameterTypes) throws Throwable {
        return getDeclaredConstructor(obj.getClass(), parameterTypes);
    }

    public static Constructor<?> getDeclaredConstructor(String className, Class<?>... parameterTypes) throws Throwable {
        // findClass returns null for an unknown name, and this overload then throws from the null
        // dereference.
        return getDeclaredConstructor(findClass(className), parameterTypes);
    }

    public static Field getDeclaredField(Class<?> cls, String fieldName) {
        Field field;
        Class<?> superclass = cls;
        // Members declared on Object itself are never searched. The finally clause moves to the
        // superclass after each miss, and a hit returns before that move matters.
        while (superclass != Object.class) {
            try {
                field = superclass.getDeclaredField(fieldName);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                return field;
            } catch (Throwable ignored) {
            } finally {
                superclass = superclass.getSuperclass();
            }
        }
        return null;
    }

    public static Field getDeclaredField(Object obj, String fieldName) {
        return getDeclaredField(obj.getClass(), fieldName);
    }

    public static Field getDeclaredField(String className, String fieldName) throws Throwable {
        return getDeclaredField(findClass(className), fieldName);
    }

    public static Method getDeclaredMethod(Class<?> cls, String methodName, Class<?>... parameterTypes) {
        try {
            Method m;
            Class<?> cls2 = cls;
            // Parameter types must match exactly. Because the walk starts at cls, a subclass
            // declaration shadows one of the same signature higher up.
            while (cls2 != Object.class) {
                try {
                    m = cls2.getDeclaredMethod(methodName, parameterTypes);
                    if (!m.isAccessible()) {
                        m.setAccessible(true);
                    }
                    return m;
                } catch (Throwable ignored) {
                } finally {
                    cls2 = cls2.getSuperclass();
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return null;
    }

    public static Method getDeclaredMethod(Object obj, String methodName, Class<?>... parameterTypes) {
        return getDeclaredMethod(obj.getClass(), methodName, parameterTypes);
    }

    public static Method getDeclaredMethod(String className, String methodName, Class<?>... parameterTypes) throws Throwable {
        return getDeclaredMethod(findClass(className), methodName, parameterTypes);
    }

    private static Object getFieldValue(Class<?> cls, Object obj, String fieldName) {
        try {
            Field declaredField = getDeclaredField(cls, fieldName);
            if (declaredField != null) {
                // For a static field obj is null, which Field.get ignores.
                return declaredField.get(obj);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return null;
    }

    public static Object getFieldValue(Object obj, String fieldName) {
        // A null object yields null without any lookup.
        if (obj != null) {
            return getFieldValue(obj.getClass(), obj, fieldName);
        }
        return null;
    }

    public static Object getStaticFieldValue(Class<?> cls, String fieldName) {
        return getFieldValue(cls, null, fieldName);
    }

    public static Object getStaticFieldValue(String className, String fieldName) {
        try {
            return getStaticFieldValue(findClass(className), fieldName);
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    private static void setFieldValue(Class<?> cls, String fieldName, Object obj, Object value) throws Throwable {
        Field declaredField = getDeclaredField(cls, fieldName);
        // An unknown field name makes the write do nothing without reporting it. Errors from
        // Field.set reach the public callers, which print them.
        if (declaredField != null) {
            declaredField.set(obj, value);
        }
    }

    public static void setFieldValue(Object obj, String fieldName, Object value) {
        try {
            setFieldValue(obj.getClass(), fieldName, obj, value);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public static void setStaticFieldValue(Class<?> cls, String fieldName, Object value) {
        try {
            setFieldValue(cls, fieldName, null, value);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public static void setStaticFieldValue(String className, String fieldName, Object value) {
        try {
            setStaticFieldValue(findClass(className), fieldName, value);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
