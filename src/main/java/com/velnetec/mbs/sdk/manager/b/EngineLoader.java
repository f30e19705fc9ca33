/*
 * Starts the engine by reflectively calling ZManager's initWithAttachBaseContext when options are
 * given, or initWithOnCreate when they are not. If ZManager or the method cannot be reached, or
 * the call throws, it falls back to WrapperBridge event 20. It also caches, once, whether the
 * wrapper class resolves, and that answer gates dispatch and every ReportHelper call.
 */
package com.velnetec.mbs.sdk.manager.b;

import android.app.Application;
import android.util.ArrayMap;

import com.bytedance.covode.number.Covode;
import com.velnetec.mbs.sdk.manager.a.WrapperBridge;

import java.lang.reflect.Method;
import java.util.Map;

public final class EngineLoader {
    static {
        Covode.recordClassIndex(193877);
    }

    /**
     * @return 错误码，初始化结果不是Integer时返回-9
     */
    public static int load(Application application, Map<String, Object> options) {
        if (application != null) {
            // A null application skips the context setup, but initialization is still attempted
            // with null passed on.
            WrapperBridge.initContext(application);
        }
        Object result;
        if (options != null) {
            result = initOnAttach(application, options);
        } else {
            result = initOnCreate(application);
        }
        // Any non-Integer result maps to -9, including null from a failed wrapper call; for
        // example, a Boolean true from the wrapper gives -9.
        return result != null && result instanceof Integer? (int) result : -9;
    }

    public static Object dispatch(int sdkEvent, Map<String, Object> options, Object callback) {
        // Returns null without making the call when isWrapperReady is false.
        return isWrapperReady()? WrapperBridge.invoke(sdkEvent, options, callback) : null;
    }


    public static Object initOnCreate(Application application) {
        try {
            Method method = Class.forName("com.ixvitro.engine.app.sdk.ZManager").getDeclaredMethod("initWithOnCreate", Application.class);
            method.setAccessible(true);
            return method.invoke(null, application);
        } catch (Throwable ignore) {
            // Any Throwable reaches here, including a missing class or an exception thrown inside
            // initWithOnCreate (wrapped by reflection), and the wrapper is then tried with null
            // options.
            return fallbackInit(application, null);
        }
    }

    // 0: 未检测, 1: wrapper可用, 2: wrapper不可用
    private static volatile int initState = 0;
    /**
     * After the first call the answer never changes, so a wrapper class that becomes loadable
     * later is not picked up. Two threads may both probe at once, but both store the same answer.
     */
    public static boolean isWrapperReady() {
        if (initState == 0) {
            initState = WrapperBridge.isAvailable()? 1: 2;
        }
        return 1 == initState;
    }

    public static Object initOnAttach(Application application,  Map<String, Object> options) {
        try {
            Method method = Class.forName("com.ixvitro.engine.app.sdk.ZManager").getDeclaredMethod("initWithAttachBaseContext", Application.class, Map.class);
            method.setAccessible(true);
            return method.invoke(null, application, options);
        } catch (Throwable ignored) {
            // Same fallback as initOnCreate, but here the caller's options map is passed on.
            return fallbackInit(application, options);
        }
    }

    /**
     * 通过wrapper初始化
     */
    private static Object fallbackInit(Application application, Map<String, Object> options) {
        // A null map from the on-create path is replaced by a new map tagged "oc". A caller's map
        // is tagged "abc" in place, so it gains this key and must be mutable.
        if (options == null) {
            options = new ArrayMap<>();
            options.put("mbssdk-key-init", "oc");
        } else {
            options.put("mbssdk-key-init", "abc");
        }
        // Unlike dispatch, this call does not check isWrapperReady. If the wrapper is missing it
        // yields null, which load turns into -9.
        return WrapperBridge.invoke(20, options, application);
    }
}
