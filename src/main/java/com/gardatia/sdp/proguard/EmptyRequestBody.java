package com.gardatia.sdp.proguard;

/**
 * No body: the request goes by GET.
 */
public class EmptyRequestBody extends RequestBody {
    @Override
    public RequestBody createBody(HttpRequestParams request) {
        return null;
    }
}
