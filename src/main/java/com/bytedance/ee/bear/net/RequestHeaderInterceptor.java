package com.bytedance.ee.bear.net;

import java.util.Map;

/** Sees the response headers of each request. */
public interface RequestHeaderInterceptor {
    void intercept(Map<String, String> headers);
}
