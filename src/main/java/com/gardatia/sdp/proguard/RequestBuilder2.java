/*
 * Assembles an HttpRequest from HttpRequestParams in fixed steps. buildRequest sets the tag, the
 * URL from getUrl and the headers from buildHeaders, then asks the subclass for a body through
 * createBody. It passes that body through the interceptResponse hook, and finishRequest attaches
 * it. Subclasses supply the body and the finishing step; getUrl and the hook can be overridden,
 * and the hook returns the body unchanged by default.
 */
package com.gardatia.sdp.proguard;

import com.bytedance.covode.number.Covode;

import java.util.Map;

public abstract class RequestBuilder2 {

    static {
        Covode.recordClassIndex(192168);
    }

    public abstract RequestBody createBody(HttpRequestParams request);

    public final Headers buildHeaders(HttpRequestParams request) {
        Map<String, String> headerMap = request.headers();
        Headers.HeadersBuilder builder = new Headers.HeadersBuilder();
        // A null or empty header map still produces a built, empty Headers object.
        if (headerMap != null && !headerMap.isEmpty()) {
            for (Map.Entry<String, String> item : headerMap.entrySet()) {
                builder.add(item.getKey(),item.getValue());
            }
        }
        return builder.build();
    }

    public String getUrl(HttpRequestParams request) {
        return request.url();
    }

    public RequestBody interceptResponse(RequestBody requestBody, Chain chain){
        return requestBody;
    }

    public HttpRequest buildRequest(HttpRequestParams request, Chain chain) {
        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder()
                .tag(request.tag())
                .url(getUrl(request))
                .headers(buildHeaders(request));

        RequestBody requestBody = createBody(request);

        requestBody = interceptResponse(requestBody,chain);

        return finishRequest(builder,requestBody);
    }

    public abstract HttpRequest finishRequest(HttpRequest.HttpRequestBuilder builder,RequestBody requestBody);




}
