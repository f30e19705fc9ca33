/*
 * Sends no body and carries all params in the URL query string.
 */
package com.velnetec.platform.network.zhttp.okhttp.request;

import com.velnetec.platform.network.q0;
import com.velnetec.platform.network.r0;
import com.velnetec.platform.network.zhttp.base.CommonParams;
import com.velnetec.platform.network.zhttp.base.utils.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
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
        // Pairs are appended in the map's iteration order, and Util.convert gives each value's
        // text before encoding.
        if (allParams != null && !allParams.isEmpty()) {
            for (Map.Entry<String, Object> entry : allParams.entrySet()) {
                String value = Util.convert((entry.getValue()));
                builder.append(encode(entry.getKey())).append("=")
                        .append(encode(value)).append("&");
            }
        }
        // Strips the trailing separator. Params a=1 and b=x y on /list give /list?a=1&b=x+y, and
        // with no params the lone ? is removed, leaving /list.
        return builder.deleteCharAt(builder.length() - 1).toString();
    }

    private static String encode(String s) {
        try {
            // String.valueOf turns a null key or value into the text null; if UTF-8 were
            // unsupported, the raw text would be used.
            return URLEncoder.encode(String.valueOf(s), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(s);
        }
    }
}
