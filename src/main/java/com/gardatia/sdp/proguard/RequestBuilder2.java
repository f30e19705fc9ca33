package com.gardatia.sdp.proguard;

import com.bytedance.covode.number.Covode;

import java.util.Map;

public abstract class RequestBuilder2 {

    static {
        Covode.recordClassIndex(192168);
    }

    public abstract RequestBody createBody(HttpRequestParams request2);

    public final Headers buildHeaders(HttpRequestParams request2) {
        Map<String, String> headerMap = request2.headers();
        Headers.HeadersBuilder builder = new Headers.HeadersBuilder();
        if (headerMap != null && !headerMap.isEmpty()) {
            for (Map.Entry<String, String> item : headerMap.entrySet()) {
                builder.add(item.getKey(),item.getValue());
            }
        }
        return builder.build();
    }

    public String getUrl(HttpRequestParams request2) {
        return request2.url();
    }

    public RequestBody interceptResponse(RequestBody requestBody, Chain chain){
        return requestBody;
    }

    public HttpRequest buildRequest(HttpRequestParams request2, Chain chain) {
        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder()
                .tag(request2.tag())
                .url(getUrl(request2))
                .headers(buildHeaders(request2));

        RequestBody requestBody = createBody(request2);

        requestBody = interceptResponse(requestBody,chain);

        return finishRequest(builder,requestBody);
    }

    public abstract HttpRequest finishRequest(HttpRequest.HttpRequestBuilder builder,RequestBody requestBody);




}
