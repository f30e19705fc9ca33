package android.app.application;

import android.app.Application;

import java.lang.reflect.Method;

/**
 * The app's window on the hidden android.app.ActivityThread: the current thread object and the
 * application of the process.
 */
public final class ActivityThread {
    public static Object currentActivityThread() {
        return invoke("currentActivityThread");
    }

    public static Application getApplicationInner() {
        return (Application) invoke("currentApplication");
    }

    private static Object invoke(String name) {
        try {
            Method method = Class.forName("android.app.ActivityThread").getDeclaredMethod(name);
            method.setAccessible(true);
            return method.invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
