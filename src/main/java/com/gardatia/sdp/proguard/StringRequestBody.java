package com.gardatia.sdp.proguard;

import org.json.JSONObject;

/**
 * A JSON body: the request's bytes as they stand, else its text, else its parameters as an
 * object.
 */
public class StringRequestBody extends RequestBody {
    private static final okhttp3.MediaType JSON = okhttp3.MediaType.parse("application/json; charset=UTF-8");

    @Override
    public RequestBody createBody(HttpRequestParams request) {
        if (request.getData() != null) {
            return of(okhttp3.RequestBody.create(JSON, request.getData()));
        }
        String content = request.content() != null ? request.content()
                : request.params() == null ? "{}" : new JSONObject(request.params()).toString();
        return of(okhttp3.RequestBody.create(JSON, content));
    }
}
