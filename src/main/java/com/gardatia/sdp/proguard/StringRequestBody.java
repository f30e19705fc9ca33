package com.gardatia.sdp.proguard;

import org.json.JSONObject;

/**
 * A JSON body: the request's bytes as they stand, else its text, else its parameters as an
 * object.
 */
public class StringRequestBody extends RequestBody {
    private static final okhttp3.MediaType JSON = okhttp3.MediaType.parse("application/json; charset=UTF-8");

    @Override
    public RequestBody createBody(HttpRequestParams request2) {
        if (request2.getData() != null) {
            return of(okhttp3.RequestBody.create(JSON, request2.getData()));
        }
        String content = request2.content() != null ? request2.content()
                : request2.params() == null ? "{}" : new JSONObject(request2.params()).toString();
        return of(okhttp3.RequestBody.create(JSON, content));
    }
}
