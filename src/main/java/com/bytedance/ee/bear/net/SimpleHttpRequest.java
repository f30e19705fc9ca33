package com.bytedance.ee.bear.net;

import java.util.HashMap;
import java.util.Map;

public class SimpleHttpRequest implements HttpRequest {
    private final String url;
    private String host;
    private int method = 1;
    private Map<String, String> headers = new HashMap<>();
    private Map<String, Object> options = new HashMap<>();
    private Map<String, Object> extras;
    private Map<String, String> queries;
    private Map<String, String> params;
    private String jsonBody;

    public SimpleHttpRequest(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    @Override
    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(HashMap<String, String> headers) {
        this.headers = headers;
    }

    public void setOptions(HashMap<String, Object> options) {
        this.options = options;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    @Override
    public Map<String, String> getQueries() {
        return queries;
    }

    public void setQueries(Map<String, String> queries) {
        this.queries = queries;
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    @Override
    public String getJsonBody() {
        return jsonBody;
    }

    public void setJsonBody(String jsonBody) {
        this.jsonBody = jsonBody;
    }
}
