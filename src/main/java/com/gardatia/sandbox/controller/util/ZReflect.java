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

    public static Constructor<?> getDeclaredConstructor(String str, Class<?>... clsArr) throws Throwable {
        return getDeclaredConstructor(findClass(str), clsArr);
    }


    public static Field getDeclaredField(Class<?> cls, String str){
        Field field;
        while (cls != Object.class) {
            try {
                field = cls.getDeclaredField(str);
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

    public static Field getDeclaredField(Object obj, String str){
        return getDeclaredField(obj.getClass(), str);
    }

    public static Field getDeclaredField(String str, String str2) throws Throwable {
        return getDeclaredField(findClass(str), str2);
    }


    public static Method getDeclaredMethod(Class<?> cls, String str, Class<?>... clsArr){
        try {
            Method method;
            while (cls != Object.class) {
                try {
                    method = cls.getDeclaredMethod(str, clsArr);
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

    public static Method getDeclaredMethod(Object obj, String str, Class<?>... clsArr){
        return getDeclaredMethod(obj.getClass(), str, clsArr);
    }

    public static Method getDeclaredMethod(String str, String str2, Class<?>... clsArr) throws Throwable {
        return getDeclaredMethod(findClass(str), str2, clsArr);
    }



    private static Object getFieldValue(Class<?> cls, Object obj, String str){
        try {
            Field declaredField = getDeclaredField(cls, str);
            if (declaredField != null) {
                return declaredField.get(obj);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return null;
    }

    public static Object getFieldValue(Object obj, String str){
        if (obj != null) {
            return getFieldValue(obj.getClass(), obj, str);
        }
        return null;
    }

    public static Object getStaticFieldValue(Class<?> cls, String str){
        return getFieldValue(cls, null, str);
    }

    public static Object getStaticFieldValue(String str, String str2){
        try {
            return getStaticFieldValue(findClass(str), str2);
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }


    private static void setFieldValue(Class<?> cls, String str, Object obj, Object obj2) throws Throwable {
        Field declaredField = getDeclaredField(cls, str);
        if (declaredField != null) {
            declaredField.set(obj, obj2);
        }
    }

    public static void setFieldValue(Object obj, String str, Object obj2){
        try {
            setFieldValue(obj.getClass(), str, obj, obj2);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public static void setStaticFieldValue(Class<?> cls, String str, Object obj){
        try {
            setFieldValue(cls, str, null, obj);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public static void setStaticFieldValue(String str, String str2, Object obj){
        try {
            setStaticFieldValue(findClass(str), str2, obj);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
