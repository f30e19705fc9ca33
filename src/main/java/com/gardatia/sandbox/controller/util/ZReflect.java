/*
 * Looks up classes, constructors, fields and methods by reflection, and reads or writes field
 * values, making every member it finds accessible before returning it. The String overloads
 * resolve the name through findClass, and the Object overloads use the runtime class; all of them
 * then delegate to the Class versions. Field and method lookup walk from the given class up the
 * superclass chain and stop before Object, so private members of ancestors are found too. Most
 * failures are printed and turned into a null result or a silent no-op rather than thrown.
 */
package com.gardatia.sandbox.controller.util;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.utility.AppEnv;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ZReflect {

    static  {
        Covode.recordClassIndex(191463);
    }

    /**
     * Tries the application context's class loader first, initialising the class, and falls back
     * to the loader used by Class.forName(name). Returns null when both lookups fail, after
     * printing each failure.
     */
    public static Class<?> findClass(String name){
        Class<?> clazz = null;
        try {
            clazz = Class.forName(name, true, AppEnv.getContext().getClassLoader());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        if (clazz == null) {
            try {
                clazz = Class.forName(name);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return clazz;
    }

    /**
     * Only constructors declared by cls itself are searched, with exactly these parameter types; a
     * missing constructor throws NoSuchMethodException to the caller.
     */
    public static Constructor<?> getDeclaredConstructor(Class<?> cls, Class<?>... clsArr) throws Throwable {
        Constructor<?> constructor = cls.getDeclaredConstructor(clsArr);
        if (!constructor.isAccessible()) {
            constructor.setAccessible(true);
        }
        return constructor;
    }

    public static Constructor<?> getDeclaredConstructor(Object obj, Class<?>... clsArr) throws Throwable {
        return getDeclaredConstructor(obj.getClass(), clsArr);
    }

    /**
     * If findClass returns null, the delegated call throws NullPointerException.
     */
    public static Constructor<?> getDeclaredConstructor(String className, Class<?>... clsArr) throws Throwable {
        return getDeclaredConstructor(findClass(className), clsArr);
    }


    /**
     * Returns the first field with this name found from cls upward, so a subclass field shadows a
     * same-named superclass field. Returns null when no class below Object declares it.
     */
    public static Field getDeclaredField(Class<?> cls, String fieldName){
        Field field;
        while (cls != Object.class) {
            try {
                field = cls.getDeclaredField(fieldName);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                return field;
            } catch (Throwable th) {
                cls = cls.getSuperclass();
            }
        }
        return null;
    }

    public static Field getDeclaredField(Object obj, String fieldName){
        return getDeclaredField(obj.getClass(), fieldName);
    }

    public static Field getDeclaredField(String className, String fieldName) throws Throwable {
        return getDeclaredField(findClass(className), fieldName);
    }


    /**
     * Parameter types must match exactly and the most derived declaring class wins. Null is
     * returned when nothing below Object declares the method.
     */
    public static Method getDeclaredMethod(Class<?> cls, String methodName, Class<?>... clsArr){
        try {
            Method method;
            while (cls != Object.class) {
                try {
                    method = cls.getDeclaredMethod(methodName, clsArr);
                    if (!method.isAccessible()) {
                        method.setAccessible(true);
                    }
                    return method;
                } catch (Throwable th) {
                    cls = cls.getSuperclass();
                }
            }
        } catch (Throwable th2) {
            th2.printStackTrace();
        }
        return null;
    }

    public static Method getDeclaredMethod(Object obj, String methodName, Class<?>... clsArr){
        return getDeclaredMethod(obj.getClass(), methodName, clsArr);
    }

    public static Method getDeclaredMethod(String className, String methodName, Class<?>... clsArr) throws Throwable {
        return getDeclaredMethod(findClass(className), methodName, clsArr);
    }



    /**
     * A null target reads a static field. Null is also returned for a missing field or a failed
     * access, so callers can't tell those apart from a field that holds null.
     */
    private static Object getFieldValue(Class<?> cls, Object target, String fieldName){
        try {
            Field declaredField = getDeclaredField(cls, fieldName);
            if (declaredField != null) {
                return declaredField.get(target);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return null;
    }

    public static Object getFieldValue(Object target, String fieldName){
        if (target != null) {
            return getFieldValue(target.getClass(), target, fieldName);
        }
        return null;
    }

    public static Object getStaticFieldValue(Class<?> cls, String fieldName){
        return getFieldValue(cls, null, fieldName);
    }

    public static Object getStaticFieldValue(String className, String fieldName){
        try {
            return getStaticFieldValue(findClass(className), fieldName);
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }


    /**
     * Does nothing when the field isn't found, so a mistyped name fails silently.
     */
    private static void setFieldValue(Class<?> cls, String fieldName, Object target, Object value) throws Throwable {
        Field declaredField = getDeclaredField(cls, fieldName);
        if (declaredField != null) {
            declaredField.set(target, value);
        }
    }

    /**
     * A null target makes target.getClass() throw, which is caught and printed.
     */
    public static void setFieldValue(Object target, String fieldName, Object value){
        try {
            setFieldValue(target.getClass(), fieldName, target, value);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public static void setStaticFieldValue(Class<?> cls, String fieldName, Object value){
        try {
            setFieldValue(cls, fieldName, null, value);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public static void setStaticFieldValue(String className, String fieldName, Object value){
        try {
            setStaticFieldValue(findClass(className), fieldName, value);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
