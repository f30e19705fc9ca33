package com.gardatia.sdp.proguard;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.X509TrustManager;

/**
 * Makes certificate chain cleaners, handing on to OkHttp's.
 */
public final class CleanerProvider {
    private static final CleanerProvider INSTANCE = new CleanerProvider();

    public static CleanerProvider get() {
        return INSTANCE;
    }

    public CertificateChainCleaner forTrustManager(X509TrustManager trustManager) {
        final okhttp3.internal.tls.CertificateChainCleaner cleaner = okhttp3.internal.tls.CertificateChainCleaner.get(trustManager);
        return new CertificateChainCleaner() {
            @Override
            public List<Certificate> cleanChain(List<Certificate> chain, String hostname) throws SSLPeerUnverifiedException {
                return cleaner.clean(chain, hostname);
            }
        };
    }
}
