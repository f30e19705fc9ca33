package com.bytedance.ee.bear.net;

import java.util.Map;

/** A request as NetClient sends it: host and path, method (1 POST, 2 GET, 3 DELETE), data. */
public interface HttpRequest {
    String getUrl();

    String getHost();

    int getMethod();

    Map<String, String> getHeaders();

    Map<String, String> getQueries();

    Map<String, String> getParams();

    String getJsonBody();
}
