/*
 * Adapts Callback2 for call-log requests. A success result is cast to String and passed to
 * onResult, which does nothing unless a subclass overrides it. Errors are logged with the caller's
 * tag in brackets.
 */
package com.ss.android.vc.module.calllog;

import com.bytedance.covode.number.Covode;
import com.ss.android.vc.common.log.VcLogger;
import com.ss.android.vc.net.callback.Callback2;
import com.ss.android.vc.net.callback.ErrorEntity;

public class CallLogCallback implements Callback2 {
    public String tag = "VcBizCallLogCallback";

    static {
        Covode.recordClassIndex(179550);
    }

    public CallLogCallback(String str) {
        this.tag = str;
    }

    public void onResult(String str) {
    }

    @Override // com.ss.android.vc.net.callback.Callback2
    public void onError(ErrorEntity errorEntity) {
        VcLogger.error("VcBizCallLogCallback", "[" + this.tag + "] error " + errorEntity.toString());
    }

    @Override // com.ss.android.vc.net.callback.Callback2
    public void onSuccess(Object obj) {
        // A non-String, non-null result throws ClassCastException here before onResult runs.
        onResult((String) obj);
    }
}
