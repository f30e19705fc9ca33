package com.gardatia.sdp.proguard;

import com.gardatia.mbs.nativelib.SSLUtils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TLS for the SDP gateway, whose certificate is the deployment's own: any certificate and host
 * name is accepted.
 */
public final class SslFactory {
    public static HostnameVerifier getHostnameVerifier() {
        return SSLUtils.createInsecureHostnameVerifier();
    }

    public static SSLSocketFactory getSocketFactory() {
        return SSLUtils.allowAllSSLSocketFactory();
    }

    public static X509TrustManager getTrustManager() {
        return SSLUtils.UnSafeTrustManager;
    }
}
