package com.velnetec.platform.network.zhttp.urlconnection.request;

import com.velnetec.platform.network.zhttp.base.CommonParams;
import com.velnetec.platform.network.zhttp.base.utils.Util;

import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Map;

/**
 * A GET whose parameters go into the query.
 */
public class UrlGetRequest extends UrlRequest {
    @Override
    protected String buildUrl(CommonParams params) throws Exception {
        Map<String, Object> allParams = params.params();
        if (allParams == null || allParams.isEmpty()) {
            return params.url();
        }
        StringBuilder builder = new StringBuilder(params.url()).append('?');
        for (Map.Entry<String, Object> entry : allParams.entrySet()) {
            builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(Util.convert(entry.getValue()), "UTF-8")).append('&');
        }
        return builder.deleteCharAt(builder.length() - 1).toString();
    }

    @Override
    protected void writeBody(HttpURLConnection connection, CommonParams params) {
    }
}
