package com.garnonia.crm.sdk.sensitive.utils;

import com.garnonia.crm.sdk.sensitive.log.SDKLog;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public final class HttpsUtils {

    public static final class SSLParams {
        /** Null when no TLS context is available. */
        public SSLSocketFactory sSLSocketFactory;
    }

    private HttpsUtils() {
    }

    /** The platform's TLS sockets, which check the server against the system's trusted CAs. */
    public static SSLParams getSslSocketFactory() {
        SSLParams params = new SSLParams();
        try {
            params.sSLSocketFactory = SSLContext.getDefault().getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            SDKLog.e("https", e.getMessage());
        }
        return params;
    }
}
