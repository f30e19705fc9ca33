/*
 * Builds TLS socket factories and trust managers for the HTTP client. getSslSocketFactory combines
 * an optional PKCS12 client key store, which supplies the key managers, with trust managers read
 * from a BKS store, and falls back to the platform default trust store; it returns the factory
 * together with the trust manager it used. The allowAll methods take their trust manager and
 * hostname verifier from SSLUtils instead, and allowAllSSLSocketFactory caches the factory it
 * builds in a static field.
 */
package com.velnetec.platform.network.zhttp.base.utils;

import android.content.Context;

import com.bytedance.covode.number.Covode;
import com.gardatia.mbs.nativelib.SSLUtils;

import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpsUtils {

    static {
        Covode.recordClassIndex(194274);
    }

    /**
     * Returns the first X509TrustManager in the array, or null when there is none; the array
     * itself must not be null.
     */
    private static X509TrustManager findX509TrustManager(TrustManager[] trustManagers) {
        for (TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        return null;
    }

    private static X509TrustManager defaultTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Initialising the factory with a null KeyStore makes it use the platform's default
        // trusted certificates.
        factory.init((KeyStore) null);
        return findX509TrustManager(factory.getTrustManagers());
    }

    /**
     * Returns null, meaning no client certificate, when either argument is missing or when loading
     * fails; failures are printed, not thrown. The same password unlocks both the store and the
     * keys inside it.
     */
    private static KeyManager[] loadKeyManagers(InputStream bksFile, String password) {
        if (bksFile == null || password == null) {
            return null;
        }

        String KEY_STORE_TYPE_P12 = "PKCS12";
        //KeyManagerFactory.getDefaultAlgorithm()：默认算法的名字
        String ALGORITHM = KeyManagerFactory.getDefaultAlgorithm();
        try {
            //取得keyStore对象
            KeyStore clientKeyStore = KeyStore.getInstance(KEY_STORE_TYPE_P12);
            //加载证书
            clientKeyStore.load(bksFile, password.toCharArray());
            //根据keyStore对象生成密钥管理工厂
            KeyManagerFactory kmf;

            kmf = KeyManagerFactory.getInstance(ALGORITHM);
            kmf.init(clientKeyStore, password.toCharArray());

            return kmf.getKeyManagers();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Only certificates[0] is read, loaded as a BKS store with no password, and any later streams
     * are left unread. Every failure is wrapped in IllegalStateException, which
     * getSslSocketFactory passes on to its caller.
     */
    private static TrustManager[] loadTrustManagers(InputStream... certificates) {
        if (certificates == null || certificates.length <= 0) {
            return null;
        }
        try {
            TrustManagerFactory trustManagerFactory;

            KeyStore certificateKeyStore;
            certificateKeyStore = KeyStore.getInstance("bks");
            certificateKeyStore.load(certificates[0], null);

            TrustManagerFactory trustCertificateFactory = TrustManagerFactory.getInstance(TrustManagerFactory
                    .getDefaultAlgorithm());
            trustCertificateFactory.init(certificateKeyStore);
            trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory
                    .getDefaultAlgorithm());
            trustManagerFactory.init(certificateKeyStore);
            return trustManagerFactory.getTrustManagers();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Value returned by getSslSocketFactory, pairing the socket factory with the trust manager
     * that its SSLContext was initialised with.
     */
    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        public X509TrustManager trustManager;

        static {
            Covode.recordClassIndex(194275);
        }
    }

    public static HostnameVerifier allowAllHostnameVerifier() {
        return SSLUtils.createInsecureHostnameVerifier();
    }

    /**
     * Filled by allowAllSSLSocketFactory; it stays null when creation fails, so the next call
     * tries again.
     */
    private static SSLSocketFactory socketFactory = null;

    /**
     * Synchronised so that concurrent first calls build the factory only once; on any failure the
     * stack trace is printed and null is returned.
     */
    public static synchronized SSLSocketFactory allowAllSSLSocketFactory() {
        // Install the all-trusting trust manager
        if (socketFactory == null) {
            try {
                X509TrustManager trustManager = allowAllTrustManager();
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{trustManager}, null);
                // Create an ssl socket factory with our all-trusting manager
                socketFactory = sslContext.getSocketFactory();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return socketFactory;
    }

    public static synchronized X509TrustManager allowAllTrustManager() {
       return SSLUtils.UnSafeTrustManager;
    }

    /**
     * Builds a new context on every call and returns null when TLS is unavailable or
     * initialisation fails.
     */
    public static SSLContext getSSLContext(Context context) {
        SSLContext sc = null;
        try {
            sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{allowAllTrustManager()}, null);
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }
        return sc;
    }

    /**
     * Chooses the trust manager in order: the caller's if given, else the first X509 one from the
     * certificate streams, else the platform default. For example, a null manager with one BKS
     * stream trusts exactly the certificates in that stream.
     */
    public static SSLParams getSslSocketFactory(X509TrustManager trustManager, InputStream bksFile, String password, InputStream[] certificate) {
        SSLParams sslParams = new SSLParams();
        try {
            KeyManager[] keyManagers = loadKeyManagers(bksFile, password);
            TrustManager[] trustManagers = loadTrustManagers(certificate);
            if (trustManager == null) {
                if (trustManagers != null) {
                    trustManager = findX509TrustManager(trustManagers);
                } else {
                    trustManager = defaultTrustManager();
                }
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered, and a null SecureRandom
            // lets the context use its default source.
            sslContext.init(keyManagers, new TrustManager[]{trustManager}, null);
            sslParams.sSLSocketFactory = sslContext.getSocketFactory();
            sslParams.trustManager = trustManager;
            return sslParams;
        } catch (IllegalStateException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
