/*
 * Looks up classes and methods by name through reflection, printing the error and returning null
 * instead of throwing when a lookup fails.
 */
package com.android.sandbox.controller.file;

import com.android.sandbox.controller.utility.AppEnv;
import com.bytedance.covode.number.Covode;

import java.lang.reflect.Method;

public class ReflectUtils {
    static {
        Covode.recordClassIndex(2796);
    }

    public static Class<?> forName(String name) {
        Class<?> cls = null;
        try {
            // Tries the app context's class loader first, initializing the class, then falls back
            // to Class.forName(name) with the caller's loader.
            cls = Class.forName(name, true, AppEnv.getContext().getClassLoader());
        } catch (Throwable ign) {
            ign.printStackTrace();
        }
        if (cls == null) {
            try {
                cls = Class.forName(name);
            } catch (Throwable ign) {
                ign.printStackTrace();
            }
        }
        return cls;
    }

    /**
     * Searches declared methods from cls up through its superclasses and stops before Object, so
     * Object's own methods are never found. The first match is made accessible and returned. A
     * null cls, an interface, or no match ends with null.
     */
    public static Method findMethod(Class<?> cls, String methodName, Class<?>... argTypes) {
        try {
            while (cls != Object.class) {
                try {
                    Method m = cls.getDeclaredMethod(methodName, argTypes);
                    if (!m.isAccessible()) {
                        m.setAccessible(true);
                    }
                    return m;
                } catch (Throwable ign) {
                    cls = cls.getSuperclass();
                }
            }
        } catch (Throwable ign) {
            ign.printStackTrace();
        }
        return null;
    }

    public static Method findMethodInClass(String className, String methodName, Class<?>... argTypes) throws Throwable {
        return findMethod(forName(className), methodName, argTypes);
    }
}
