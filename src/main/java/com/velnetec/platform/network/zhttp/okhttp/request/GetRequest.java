package com.velnetec.platform.network.zhttp.okhttp.request;

import com.velnetec.platform.network.q0;
import com.velnetec.platform.network.r0;
import com.velnetec.platform.network.zhttp.base.CommonParams;
import com.velnetec.platform.network.zhttp.base.utils.Util;

import java.util.Map;

public class GetRequest extends OKHttpRequest {

    @Override
    protected q0 finishBuilder(q0.a_2 builder, r0 body) {
        return builder.c().a();
    }

    @Override
    protected r0 buildBody(CommonParams params) {
        return null;
    }

    @Override
    protected String buildUrl(CommonParams params) {
        String url = params.url();
        Map<String, Object> allParams = params.params();
        StringBuilder builder = new StringBuilder();
        builder.append(url).append("?");
        if (allParams != null && !allParams.isEmpty()) {
            for (Map.Entry<String, Object> entry : allParams.entrySet()) {
                String value = Util.convert((entry.getValue()));
                builder.append(entry.getKey()).append("=")
                        .append(value).append("&");
            }
        }
        return builder.deleteCharAt(builder.length() - 1).toString();
    }
}
