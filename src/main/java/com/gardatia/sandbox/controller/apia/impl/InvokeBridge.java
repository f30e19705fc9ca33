/*
 * Base class for request bridges. In init, a subclass either fills supportApis with path-to-code
 * entries or registers PluginInvokeItem handlers by name, and isSupportApi accepts a path found in
 * either table. invoke posts the work to UUHandler and reports the outcome through the callback.
 * invokeSync runs the work on the caller's thread and turns any Throwable into a logged null.
 * Subclasses that use codes override invokeSyncReal; the default implementation looks the path up
 * in items.
 */
package com.gardatia.sandbox.controller.apia.impl;

import com.bytedance.covode.number.Covode;
import com.ss.android.lark.monitor.hook.BigCollectionDetectHook;
import com.gardatia.sandbox.app.applock.UUHandler;
import com.gardatia.sandbox.controller.apia.SandboxApiCallback;
import com.gardatia.sandbox.controller.apia.SandboxRequest;
import com.gardatia.sandbox.controller.apia.SandboxResponse;
import com.gardatia.sandbox.controller.apia.UUSandboxLog;

import java.util.HashMap;
import java.util.Map;

public abstract class InvokeBridge {

    protected Map<String, Integer> supportApis = new HashMap<>();
    private final HashMap<String, PluginInvokeItem> items = new HashMap<>();

    static {
        Covode.recordClassIndex(190824);
    }

    public InvokeBridge() {
        // init runs inside the base constructor, before any subclass field initializers, so it may
        // only touch the tables declared here.
        init();
    }

    public static Object mapPut(HashMap map, Object object, Object o) {
        BigCollectionDetectHook.detect(null, (Map) map);
        return map.put(object, o);
    }

    /**
     * 初始化apis
     */
    protected abstract void init();


    public void addInvokeItem(PluginInvokeItem item) {
        // An item whose name is already present replaces the earlier item.
        mapPut(items, item.name, item);
    }

    /**
     * 是否支持该api接口
     * @param api
     * @return
     */
    public boolean isSupportApi(String api) {
        return supportApis.containsKey(api) || items.containsKey(api);
    }

    /**
     * UUHandler线程异步调用API
     * @param request  请求信息
     * @param listener 回调用控制
     * @return 是否支持该api
     */
    public boolean invoke(final SandboxRequest request, final SandboxApiCallback<SandboxResponse> listener) {
        if(!isSupportApi(request.api)) {
            return false;
        }
        UUHandler.post(new Runnable() {
            @Override
            public void run() {
                SandboxResponse resp = invokeSyncReal(request);
                if(listener != null) {
                    if(resp == null) {
                        // A null response, which the launchSettingAct item always returns, becomes
                        // error code 2 with an empty message.
                        listener.onException(2, "");
                    } else {
                        if(resp.code == 1) listener.onSuccess(resp);
                        else listener.onException(resp.code, resp.msg);
                    }
                }
            }
        });
        return true;
    }

    /**
     * 当前线程同步调用API，异常时返回null
     * @param request  请求信息
     * @return 同步返回调用结果，异常时为null
     */
    public SandboxResponse invokeSync(final SandboxRequest request) {
        if(!isSupportApi(request.api)) {
            return null;
        }
        try {
            return invokeSyncReal(request);
        } catch (Throwable e) {
            // This log call goes back through SandboxContext and reaches UUSandboxLogInvoke under
            // "/UUSandboxLog/eTh".
            UUSandboxLog.e("InvokeBridge", e);
        }
        return null;
    }

    protected SandboxResponse invokeSyncReal(SandboxRequest request) {
        return items.get(request.api).invoke(request);
    }

}
