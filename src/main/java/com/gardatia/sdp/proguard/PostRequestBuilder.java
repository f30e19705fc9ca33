/*
 * Request builder whose body type is chosen from the method string. "POST_FORM" gives a form body,
 * "POST_STRING" a string body, and anything else, null included, an empty body. build pairs that
 * body with HttpRequestParams made from this builder inside a RequestExecutor.
 */
package com.gardatia.sdp.proguard;

import com.bytedance.covode.number.Covode;

public class PostRequestBuilder extends HttpRequestParams.RequestBuilder2 {
    static {
        Covode.recordClassIndex(192047);
    }
    public RequestBody body;

    public PostRequestBuilder(String method) {
        super(method);
        if ("POST_FORM".equals(method)) {
            this.body = new FormRequestBody();
        } else if ("POST_STRING".equals(method)) {
            this.body = new StringRequestBody();
        } else {
            this.body = new EmptyRequestBody();
        }
    }

    @Override // com.gardatia.sdp.proguard.HttpRequestParams.RequestBuilder2
    public Request3 build() {
        return new RequestExecutor(this.body, new HttpRequestParams(this));
    }
}
