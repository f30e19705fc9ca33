/*
 * Abstract strategy that trims a peer's certificate chain for a hostname. The static factory asks
 * CleanerProvider.get() for the implementation that matches a given trust manager.
 */
package com.gardatia.sdp.proguard;

import com.bytedance.covode.number.Covode;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.X509TrustManager;

public abstract class CertificateChainCleaner {
    static {
        Covode.recordClassIndex(192266);
    }

    /**
     * Implementations may reject the chain by throwing SSLPeerUnverifiedException.
     */
    public abstract List<Certificate> cleanChain(
            List<Certificate> chain, String hostname) throws SSLPeerUnverifiedException;

    public static CertificateChainCleaner forTrustManager(X509TrustManager trustManager) {
        return CleanerProvider.get().forTrustManager(trustManager);
    }
}
