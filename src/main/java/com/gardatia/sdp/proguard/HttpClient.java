package com.gardatia.sdp.proguard;

/**
 * The SDP gateway client: init sets the host, the request handler and the settings to apply;
 * post starts a JSON request.
 */
public final class HttpClient {
    public static HttpSettings init(ServerHost host, RequestHandler handler, HttpSettings settings) {
        host.setRequestHandler(handler);
        return settings.host(host);
    }

    public static HttpRequestParams.RequestBuilder2 post(String url) {
        return new PostRequestBuilder("POST_STRING").setUrl(url);
    }
}
