package com.gardatia.sdp.proguard;

import java.util.Map;

/**
 * A URL-encoded form of the request's parameters.
 */
public class FormRequestBody extends RequestBody {
    @Override
    public RequestBody createBody(HttpRequestParams request) {
        okhttp3.FormBody.Builder form = new okhttp3.FormBody.Builder();
        if (request.params() != null) {
            for (Map.Entry<String, Object> entry : request.params().entrySet()) {
                form.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return of(form.build());
    }
}
