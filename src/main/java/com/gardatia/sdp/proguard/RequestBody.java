package com.gardatia.sdp.proguard;

/**
 * How a request's body is made and sent (form, JSON text or none), and the body so made, which
 * holds the payload for OkHttp.
 */
public abstract class RequestBody extends RequestBuilder2 {
    okhttp3.RequestBody payload;

    static RequestBody of(final okhttp3.RequestBody payload) {
        RequestBody body = new RequestBody() {
            @Override
            public RequestBody createBody(HttpRequestParams request) {
                return this;
            }
        };
        body.payload = payload;
        return body;
    }

    /**
     * A body goes by POST, no body by GET.
     */
    @Override
    public HttpRequest finishRequest(HttpRequest.HttpRequestBuilder builder, RequestBody requestBody) {
        return (requestBody == null ? builder.get() : builder.post(requestBody)).build();
    }
}
