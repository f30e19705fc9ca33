// Stand-in for the JS bridge SDK (com.bytedance.sdk.bridge), which no registry serves: runs a
// page's call on the module's method of that @BridgeMethod name, with its @BridgeParam
// parameters taken from the call's JSON and its @BridgeContext parameter answering the call.
// Methods whose name is blank cannot be called by name.
package com.bytedance.sdk.bridge.js;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.bridge.annotation.BridgeContext;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;
import com.bytedance.sdk.bridge.model.BridgeResult;
import com.bytedance.sdk.bridge.model.IBridgeContext;

import org.json.JSONObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class JsBridge {
    public interface ResultCallback {
        void onResult(BridgeResult result);
    }

    private final Object module;
    private final Map<String, Method> methods = new HashMap<>();

    public JsBridge(Object module) {
        this.module = module;
        for (Method method : module.getClass().getDeclaredMethods()) {
            BridgeMethod mark = method.getAnnotation(BridgeMethod.class);
            if (mark != null && !mark.value().isEmpty()) {
                method.setAccessible(true);
                methods.put(mark.value(), method);
            }
        }
    }

    /** Runs the call; false when the module has no method of that name (the call is not answered). */
    public boolean call(final Activity activity, String name, JSONObject params, final ResultCallback callback) {
        Method method = methods.get(name);
        if (method == null) {
            return false;
        }
        IBridgeContext context = new IBridgeContext() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public void callback(BridgeResult result) {
                callback.onResult(result);
            }
        };
        Class<?>[] types = method.getParameterTypes();
        Annotation[][] marks = method.getParameterAnnotations();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            for (Annotation mark : marks[i]) {
                if (mark instanceof BridgeContext) {
                    args[i] = context;
                } else if (mark instanceof BridgeParam) {
                    String key = ((BridgeParam) mark).value();
                    if (types[i] == int.class) {
                        args[i] = params.optInt(key);
                    } else {
                        args[i] = params.isNull(key) ? null : params.optString(key);
                    }
                }
            }
        }
        try {
            method.invoke(module, args);
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log.e("JsBridge", name + " failed", e);
            callback.onResult(BridgeResult.Companion.createErrorResult());
        }
        return true;
    }
}
