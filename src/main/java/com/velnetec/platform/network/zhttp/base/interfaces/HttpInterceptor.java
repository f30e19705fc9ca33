/*
 * Hook points around a request: logRequest sees the outgoing parameters, logResponse sees the
 * response and may throw, and handleFailure receives the exception together with an ErrorModel and
 * returns the ErrorModel to carry on with.
 */
package com.velnetec.platform.network.zhttp.base.interfaces;

import com.bytedance.covode.number.Covode;
import com.velnetec.platform.network.zhttp.base.CommonParams;
import com.velnetec.platform.network.zhttp.base.HttpResponse;
import com.velnetec.platform.network.zhttp.base.error.ErrorModel;

public interface HttpInterceptor {
    boolean CLASS_INDEX_RECORDED = recordClassIndex();

    static boolean recordClassIndex() {
        Covode.recordClassIndex(194270);
        return true;
    }

    /**
     * 请求log
     * @param commonParams
     */

    void logRequest(CommonParams commonParams);

    /**
     * 返回log
     * @param resp
     */

    void logResponse(HttpResponse resp)throws Exception;

    /**
     * 处理异常
     * @param e
     * @return 处理后的 ErrorModel
     */
    ErrorModel handleFailure(Exception e, ErrorModel errorModel);
}
