/*
 * Maps the device's primary locale to a small integer that callers use as an index into localized
 * message arrays. On API 24 and above the first entry of the locale list is read by reflection;
 * below that the legacy Configuration.locale field is used. findMethod resolves the reflective
 * methods, and invokeMethod calls them after first offering the call to a helios hook object.
 */
package com.gardatia.sandbox.sdk.daemon.utils;

import android.content.res.Configuration;
import android.os.Build;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.utility.AppEnv;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public class LocaleHelper {
    static {
        Covode.recordClassIndex(191683);
    }

    /**
     * Holds the last computed code and starts at -1. A thrown error leaves it unchanged, so a
     * failure on the very first call returns -1.
     */
    private static int languageCode = -1;

    public static int detectLanguageCode() {
        try {
            Configuration config = AppEnv.getContext().getResources().getConfiguration();

            Locale locale;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Method getLocales = findMethod(Configuration.class, "getLocales");
                Object localeList = invokeMethod(getLocales, config);
                Method get = findMethod(Class.forName("android.os.LocaleList"), "get", int.class);
                locale = (Locale) invokeMethod(get, localeList, 0);
            } else {
                locale = config.locale;
            }

            String country = locale != null ? locale.getCountry().toLowerCase() : null;
            String language = locale != null ? locale.getLanguage() : null;

            // zh with country CN gives 0, zh with any other country (for example TW) gives 2, ja
            // gives 3 and fr gives 4. Everything else, including a null locale, gives 1.
            if ("zh".equalsIgnoreCase(language)) {
                if ("CN".equalsIgnoreCase(country)) {
                    languageCode = 0;
                } else {
                    languageCode = 2;
                }
            } else {
                if ("ja".equalsIgnoreCase(language)) {
                    languageCode = 3;
                } else {
                    if ("fr".equalsIgnoreCase(language)) {
                        languageCode = 4;
                    } else {
                        languageCode = 1;
                    }
                }
            }
        } catch (Throwable e) {
            DebugLog.logError(e);
        }

        return languageCode;
    }

    /**
     * Searches clazz and then each superclass for a declared method with exactly these parameter
     * types, and makes the first match accessible. The loop stops before Object, so Object's own
     * methods are never found. Returns null when nothing matches.
     */
    public static Method findMethod(Class<?> clazz, String name, Class<?>... parameterTypes) {
        try {
            Class<?> cls = clazz;
            while (cls != Object.class) {
                try {
                    Method method = cls.getDeclaredMethod(name, parameterTypes);
                    if (!method.isAccessible()) {
                        method.setAccessible(true);
                    }

                    return method;
                } catch (Throwable e) {
                    cls = cls.getSuperclass();
                }
            }
        } catch (Throwable e) {
            DebugLog.logError(e);
        }

        return null;
    }

    private static Object invokeMethod(Method method, Object receiver, Object... args) throws IllegalAccessException, InvocationTargetException {
        // When a() on the returned object is true, its b() is returned and the method is not
        // invoked. Otherwise the method is invoked normally, and its exceptions propagate to the
        // caller.
        com.bytedance.helios.statichook.a.d result = new com.bytedance.helios.statichook.a.c().a(110000,
                "java/lang/reflect/Method",
                "invoke",
                method, new Object[]{receiver, args},
                "java.lang.Object",
                new com.bytedance.helios.statichook.a.b_2(true,
                        "(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;",
                        "-1326350530842008369"));

        if (result.a()) {
            return result.b();
        }

        return method.invoke(receiver, args);
    }
}
