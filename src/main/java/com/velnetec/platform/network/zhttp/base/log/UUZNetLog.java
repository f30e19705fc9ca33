/*
 * Static log fan-out: each level method hands the tag and format string to every registered
 * UUZNetLogCallback, skips null entries, and does nothing while no listener is registered.
 * Listeners live in one static list created when the class is loaded and changed only through
 * register and unregister.
 */
package com.velnetec.platform.network.zhttp.base.log;

import com.bytedance.covode.number.Covode;

import java.util.ArrayList;
import java.util.List;

public class UUZNetLog {

    private static List<UUZNetLogCallback> listeners;

    static {
        Covode.recordClassIndex(194272);
        listeners = new ArrayList<>();
    }

    public static void d(String tag, String format, Object... args) {
        if (listeners != null && listeners.size() > 0) {
            for (UUZNetLogCallback listener : listeners) {
                if (listener != null) {
                    listener.d(tag, format);
                }
            }
        }
    }

    public static void e(String tag, String format, Object... args) {
        if (listeners != null && listeners.size() > 0) {
            for (UUZNetLogCallback listener : listeners) {
                if (listener != null) {
                    // A new Throwable is made for each listener when no arguments are given, so
                    // listeners always receive a non-null throwable; when arguments are given the
                    // first one must be a Throwable, because it is cast directly.
                    Throwable throwable = new Throwable();
                    if (args != null && args.length > 0) {
                        throwable = (Throwable) args[0];
                    }
                    listener.e(tag, format, throwable);
                }
            }
        }
    }

    public static void i(String tag, String format, Object... args) {
        if (listeners != null && listeners.size() > 0) {
            for (UUZNetLogCallback listener : listeners) {
                if (listener != null) {
                    listener.i(tag, format);
                }
            }
        }
    }

    public static void v(String tag, String format, Object... args) {
        if (listeners != null && listeners.size() > 0) {
            for (UUZNetLogCallback listener : listeners) {
                if (listener != null) {
                    listener.v(tag, format);
                }
            }
        }
    }

    public static void w(String tag, String format, Object... args) {
        if (listeners != null && listeners.size() > 0) {
            for (UUZNetLogCallback listener : listeners) {
                if (listener != null) {
                    listener.w(tag, format);
                }
            }
        }
    }

    public static void registerLogListener(UUZNetLogCallback listener) {
        // The contains check keeps each listener in the list at most once, judged by its equals,
        // so registering it twice still delivers every message to it only once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unregisterLogListener(UUZNetLogCallback listener) {
        // Unregistering a listener that was never registered leaves the list unchanged.
        if (listeners != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }
}
