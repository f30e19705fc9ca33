/*
 * Base for request handlers that declare the api paths they serve, in one of two ways: as codes in
 * supportApis, handled by an overridden invokeSyncReal, or as named PluginInvokeItem objects,
 * served by the default invokeSyncReal. invoke runs the handler later through UHandler.post and
 * reports through a callback. invokeSync runs the handler on the calling thread and turns any
 * Throwable into a logged null.
 */
package com.gardatia.sandbox.controller.api.impl;

import com.bytedance.covode.number.Covode;
import com.ss.android.lark.monitor.hook.BigCollectionDetectHook;
import com.gardatia.sandbox.controller.api.SandboxApiCallback;
import com.gardatia.sandbox.controller.api.SandboxRequest;
import com.gardatia.sandbox.controller.api.SandboxResponse;
import com.gardatia.sandbox.controller.api.UUSandboxLog;
import com.gardatia.sandbox.controller.control.base.UHandler;

import java.util.HashMap;
import java.util.Map;

public abstract class InvokeBridge {

    protected Map<String, Integer> supportApis = new HashMap<>();
    private final HashMap<String, PluginInvokeItem> items = new HashMap<>();

    static {
        Covode.recordClassIndex(190799);
    }

    /**
     * init runs from here, before subclass instance field initializers, so any such field is still
     * unset inside init.
     */
    public InvokeBridge() {
        init();
    }

    /**
     * 写入前交给大集合检测
     */
    public static Object hashMapPut(HashMap hashMap , Object key, Object value) {
        BigCollectionDetectHook.detect(null, (Map)hashMap);
        return hashMap.put(key, value);
    }

    public void addInvokeItem(PluginInvokeItem item) {
        // An item whose name is already present replaces the earlier one.
        hashMapPut(items, item.name, item);
    }

    protected abstract void init();

    public boolean invoke(SandboxRequest request, SandboxApiCallback<SandboxResponse> cb) {
        if (!isSupportApi(request.api)) {
            return false;
        }
        // A supported path returns true at once; the handler and the callback run later in the
        // posted Runnable.
        UHandler.post(new Runnable() {
            @Override
            public void run() {
                SandboxResponse response = invokeSyncReal(request);
                if (cb != null) {
                    if (response == null) {
                        // A null response maps to code 2 with an empty message.
                        cb.onException(2, "");
                    } else {
                        if (response.code == 1) {
                            cb.onSuccess(response);
                        } else {
                            cb.onException(response.code, response.msg);
                        }
                    }
                }
            }
        });
        return true;
    }

    public SandboxResponse invokeSync(SandboxRequest request) {
        if (!isSupportApi(request.api)) {
            return null;
        }
        try {
            return invokeSyncReal(request);
        } catch (Throwable e) {
            UUSandboxLog.e("InvokeBridge", e);
        }
        return  null;
    }

    protected SandboxResponse invokeSyncReal(SandboxRequest request) {
        // Default lookup by api name in items; subclasses that only fill supportApis override
        // this.
        return items.get(request.api).invoke(request);
    }

    public boolean isSupportApi(String api) {
        // True if the path is in either map.
        return supportApis.containsKey(api) || items.containsKey(api);
    }
}
