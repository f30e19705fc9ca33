package com.norriren.framework.http.status;

/** The HTTP status codes the app's network layer names. */
public final class HttpStatusCodes {
    public static final int UNAUTHORIZED = 401;

    private HttpStatusCodes() {
    }
}
