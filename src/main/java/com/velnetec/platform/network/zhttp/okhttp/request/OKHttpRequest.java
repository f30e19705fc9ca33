/*
 * Template for turning CommonParams into a request. build sets the tag, the URL from buildUrl and
 * the headers, then passes buildBody's result through wrapBody and lets the subclass finish the
 * builder with it.
 */
package com.velnetec.platform.network.zhttp.okhttp.request;

import com.velnetec.platform.network.f0;
import com.velnetec.platform.network.q0;
import com.velnetec.platform.network.r0;
import com.velnetec.platform.network.zhttp.base.CommonParams;
import com.velnetec.platform.network.zhttp.base.callback.CommonCallback;

import java.util.Map;

public abstract class OKHttpRequest {
    private f0 buildHeaders(CommonParams allParams) {
        Map<String, String> allHeaders = allParams.headers();
        f0.a_2 builder = new f0.a_2();
        // Null or empty headers yield an empty header set rather than an error.
        if (allHeaders != null && !allHeaders.isEmpty()) {
            for (Map.Entry<String, String> entry : allHeaders.entrySet()) {
                builder.a(entry.getKey(), entry.getValue());
            }
        }
        return builder.a();
    }

    protected abstract q0 finishBuilder(q0.a_2 builder, r0 body);

    protected r0 wrapBody(r0 body, CommonCallback callback) {
        // By default the body passes through unchanged; PostFormRequest overrides this to add
        // progress counting.
        return body;
    }

    protected abstract r0 buildBody(CommonParams params);

    public q0 build(CommonParams params, CommonCallback callback) {
        q0.a_2 builder = new q0.a_2()
                .a(params.tag())
                .b(buildUrl(params))
                .a(buildHeaders(params));

        r0 body = wrapBody(buildBody(params), callback);
        return finishBuilder(builder, body);
    }

    protected String buildUrl(CommonParams params) {
        return params.url();
    }
}
