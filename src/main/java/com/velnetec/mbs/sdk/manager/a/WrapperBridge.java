/*
 * Reflective bridge to the static method sdk(int, Object, Object) on the ZWrapper class, which is
 * looked up by name on every call. Every failure is swallowed, including a missing class or an
 * exception thrown inside sdk: invoke returns null, invokeForBoolean returns false and isAvailable
 * returns false.
 */
package com.velnetec.mbs.sdk.manager.a;

import android.content.Context;

import com.bytedance.covode.number.Covode;

import java.lang.reflect.Method;

public final class WrapperBridge {

    /**
     * Declared volatile so that a context set on one thread is seen by other threads.
     */
    private static volatile Context appContext;

    static {
        Covode.recordClassIndex(193875);
    }

    public static Object invoke(int sdkEvent, Object key, Object value) {
        try {
            return invokeWrapper(sdkEvent, key, value);
        } catch (Throwable ignored) {

        }
        return null;
    }

    public static void initContext(Context c) {
        // c must be non-null. The application context is preferred, and c itself is used when
        // getApplicationContext returns null.
        appContext = c.getApplicationContext();
        if (appContext == null) {
            appContext = c;
        }
    }

    public static boolean isAvailable() {
        try {
            Class.forName("com.gardatia.wrapper.ZWrapper").getDeclaredMethod("sdk", int.class, Object.class, Object.class);
            return true;
        } catch (Throwable ignored) {

        }
        return false;
    }

    public static boolean invokeForBoolean(int sdkEvent, Object key, Object value) {
        boolean result = false;
        try {
            Object invoke = invokeWrapper(sdkEvent, key, value);
            // Any other result, including null or a non-Boolean object, leaves the answer false.
            if (invoke != null && invoke instanceof Boolean) {
                result = (boolean) invoke;
            }
        } catch (Throwable ignored) {

        }
        return result;
    }

    @SuppressWarnings("all")
    private static Object invokeWrapper(int sdkEvent, Object key, Object value) throws Throwable {
        Method method = Class.forName("com.gardatia.wrapper.ZWrapper").getDeclaredMethod("sdk", int.class, Object.class, Object.class);
        // setAccessible allows a non-public sdk method to be called. The receiver is null because
        // the method is invoked as static.
        method.setAccessible(true);
        return method.invoke(null, sdkEvent, key, value);
    }
}
