/*
 * Sends a single JSON-typed body: the AES bytes when present, otherwise the content or params
 * converted to a string.
 */
package com.velnetec.platform.network.zhttp.okhttp.request;

import com.velnetec.platform.network.k0;
import com.velnetec.platform.network.q0;
import com.velnetec.platform.network.r0;
import com.velnetec.platform.network.zhttp.base.CommonParams;
import com.velnetec.platform.network.zhttp.base.HttpManager;
import com.velnetec.platform.network.zhttp.base.log.UUZNetLog;

public class PostStringRequest extends OKHttpRequest {

    private static final k0 JSON_MEDIA_TYPE
            = k0.b("application/json; charset=UTF-8");

    @Override
    protected q0 finishBuilder(q0.a_2 builder, r0 body) {
        return builder.c(body).a();
    }

    @Override
    protected r0 buildBody(CommonParams params) {
        //如果有aesByte
        if (params.getAesByte() != null && params.getAesByte().length > 0) {
            UUZNetLog.d("UUrequest", "buildRequestBody getAesByte=");
            return r0.create(JSON_MEDIA_TYPE, params.getAesByte());
        } else {
            UUZNetLog.d("UUrequest", "buildRequestBody commonParams.content=");
            Object content = params.content();
            //Content-Type设置为json；Body直接传字符串
            if (content == null) {
                // Without explicit content, the whole params map is serialised instead.
                content = params.params();
            }
            // Uses HttpManager's converter, not the one set on OkHttpProvider.
            String strJson = HttpManager.getInstance().getHttpConverter().toString(content);
            return r0.create(JSON_MEDIA_TYPE, strJson);
        }

    }
}
