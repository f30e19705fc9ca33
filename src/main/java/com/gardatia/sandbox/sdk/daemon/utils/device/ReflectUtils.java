/*
 * Invokes a named method on an object by reflection, including non-public methods declared on any
 * superclass. The call goes through the same hook-then-fallback invoke wrapper used in
 * DeviceInfo2, and any lookup or invocation failure yields a caller-supplied default value.
 */
package com.gardatia.sandbox.sdk.daemon.utils.device;

import com.bytedance.covode.number.Covode;

public class ReflectUtils {
    static {
        Covode.recordClassIndex(191673);
    }

    /**
     * methodParams must match the declared parameter types exactly; null means a no-argument
     * method, and the caller casts the returned Object, including the default.
     */
    public static Object callMethod(Object obj,
                                    String name,
                                    Object defaultValue,
                                    Class<?>[] methodParams,
                                    Object... args) {
        java.lang.reflect.Method method = null;
        Class cls;
        // getDeclaredMethod sees only methods declared on that exact class, so the loop climbs
        // superclasses until one matches or the hierarchy ends.
        for (cls = obj.getClass(); method == null && cls != null; cls = cls.getSuperclass()) {
            try {
                method = cls.getDeclaredMethod(name, methodParams);
            } catch (Exception ex) {
                //ignore
            }
        }

        if (method == null) {
            return defaultValue;
        }

        // Access is opened only for the call and then restored in finally, so a method that was
        // not accessible before is made inaccessible again even when the call fails.
        boolean flag = method.isAccessible();
        try {
            if (!flag) {
                method.setAccessible(true);
            }

            Object methodResult = methodInvoke(method, obj, args);

            return methodResult;
        } catch (Throwable e) {
            return defaultValue;
        } finally {
            if (!flag) {
                method.setAccessible(false);
            }
        }
    }
    /**
     * When the hook result's a() is false the method is invoked directly and any exception reaches
     * callMethod, which returns the default.
     */
    private static Object methodInvoke(java.lang.reflect.Method method, Object obj, Object[] args) throws IllegalAccessException, java.lang.reflect.InvocationTargetException {
        Object ret = null;
        com.bytedance.helios.statichook.a.d result = new com.bytedance.helios.statichook.a.c()
                .a(
                        110000,
                        "java/lang/reflect/Method",
                        "invoke",
                        method,
                        new Object[]{
                                obj,
                                args,
                        },
                        "java.lang.Object",
                        new com.bytedance.helios.statichook.a.b_2(
                                true,
                                "(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;",
                                "-1797519053210985313"));
        if (result.a()) {
            ret = result.b();
        } else {
            ret = method.invoke(obj, args);
        }
        return ret;
    }
}
