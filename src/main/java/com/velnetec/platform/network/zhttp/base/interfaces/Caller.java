/*
 * Contract for running a request through a CommonCallback, either synchronously by returning the
 * result or asynchronously through enqueue; the constant's initialiser is what calls
 * recordClassIndex.
 */
package com.velnetec.platform.network.zhttp.base.interfaces;

import com.bytedance.covode.number.Covode;
import com.velnetec.platform.network.zhttp.base.callback.CommonCallback;

public interface Caller {
    boolean CLASS_INDEX_RECORDED = recordClassIndex();

    static boolean recordClassIndex() {
        Covode.recordClassIndex(194268);
        return true;
    }

    <T> T execute(CommonCallback<T> callback);

    <T> void enqueue(CommonCallback<T> callback);
}
