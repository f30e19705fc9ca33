/*
 * For callers that need only StringCallback's parsing: success and failure are accepted and
 * ignored, so a subclass overrides just the hooks it uses.
 */
package com.velnetec.platform.network.zhttp.base.callback;

import com.bytedance.covode.number.Covode;
import com.velnetec.platform.network.zhttp.base.error.ErrorModel;

/**
 * 最基础的回调
 */
public abstract class FinalCallback<T> extends StringCallback<T>{

    static {
        Covode.recordClassIndex(194263);
    }

    @Override
    public void onFailure(ErrorModel errorModel) {
        //nothing todo
    }

    @Override
    public void onSuccess(T data, Object... extras) {
        //nothing todo
    }

}
