/*
 * Process-wide entry point that holds one HttpProvider and forwards request creation,
 * cancellation, timeouts and certificate setup to it. init must run first: it wires the
 * interceptor and converter into the provider, stores the provider in the singleton and
 * reflectively starts a proxy on proxyPort. Afterwards get, post and postString ask the provider
 * for a Builder with a method string. Until init or setHttpProvider runs, provider is null and
 * each forwarding call throws NullPointerException.
 */
package com.velnetec.platform.network.zhttp.base;

import android.util.Log;

import com.bytedance.covode.number.Covode;
import com.velnetec.platform.network.download.DownloadManager;
import com.velnetec.platform.network.download.internal.DownloadConfig;
import com.velnetec.platform.network.zhttp.base.interfaces.HttpConverter;
import com.velnetec.platform.network.zhttp.base.interfaces.HttpInterceptor;
import com.velnetec.platform.network.zhttp.base.interfaces.HttpProvider;

import java.io.InputStream;
import java.util.Objects;

public class HttpManager {

    /**
     * Holder idiom: the JVM initializes this class on the first getInstance call, so the single
     * instance is created once, even under concurrent first calls.
     */
    private static class SingletonHolder {
        private static final HttpManager instance;

        static {
            Covode.recordClassIndex(194257);
            instance = new HttpManager();
        }
    }

    /**
     * Public and mutable; init reads it when starting the proxy, so a different port must be set
     * before init.
     */
    public static int proxyPort = 8080;

    static {
        Covode.recordClassIndex(194256);
    }

    public static void cancelAll() {
        getInstance().provider.cancelAll();
    }

    public static void cancelTag(Object tag) {
        getInstance().provider.cancelTag(tag);
    }

    public static CommonParams.Builder get(String url) {
        return getInstance().provider.newBuilder("GET", url);
    }

    public static HttpManager getInstance() {
        return SingletonHolder.instance;
    }

    public static HttpManager init(HttpProvider httpProvider, HttpInterceptor httpInterceptor, HttpConverter httpConverter) {
        Log.e("HttpManager", "init ===");
        // These checks run before any state changes, so a null argument throws with its message
        // and leaves the singleton's provider untouched.
        Objects.requireNonNull(httpProvider, "httpProvider == null");
        Objects.requireNonNull(httpInterceptor, "httpInterceptor == null");
        Objects.requireNonNull(httpConverter, "httpConverter == null");
        httpProvider.setHttpInterceptor(httpInterceptor);
        httpProvider.setHttpConverter(httpConverter);
        HttpManager httpManager = getInstance();
        httpManager.provider = httpProvider;
        try {
            // Looks the class up by name at runtime and calls its static startProxy(int); if the
            // class is absent or the call fails, the exception is only logged and init still
            // returns the manager.
            Class.forName("com.gardatia.sdk.module.AgentSetting").getMethod("startProxy", int.class).invoke(null, proxyPort);
        } catch (Exception e) {
            Log.e("HttpManager", "startProxy error" + e.getMessage());
        }
        return httpManager;
    }

    /**
     * Same as the three-argument init, but records enableSsl first and attempts the proxy only
     * when it is true.
     */
    public static HttpManager init(HttpProvider httpProvider, HttpInterceptor httpInterceptor, HttpConverter httpConverter, boolean enableSsl) {
        Log.e("HttpManager", "init ===");
        Objects.requireNonNull(httpProvider, "httpProvider == null");
        Objects.requireNonNull(httpInterceptor, "httpInterceptor == null");
        Objects.requireNonNull(httpConverter, "httpConverter == null");
        httpProvider.setHttpInterceptor(httpInterceptor);
        httpProvider.setHttpConverter(httpConverter);
        HttpManager httpManager = getInstance();
        httpManager.setEnableSsl(enableSsl);
        httpManager.provider = httpProvider;
        if (enableSsl) {
            try {
                Class.forName("com.gardatia.sdk.module.AgentSetting").getMethod("startProxy", int.class).invoke(null, proxyPort);
                // Inside the same try, so it runs only after startProxy succeeds; a failure leaves
                // DownloadConfig.sslFactory as it was.
                DownloadConfig.sslFactory = DownloadManager.getDefaultSslFactory();
            } catch (Exception e) {
                Log.e("HttpManager", "startProxy error" + e.getMessage());
            }
        }
        return httpManager;
    }

    public static CommonParams.Builder post(String url) {
        // The Builder constructor maps both "POST_FORM" and "POST_STRING" to "POST" in its method
        // field.
        return getInstance().provider.newBuilder("POST_FORM", url);
    }

    public static CommonParams.Builder postString(String url) {
        return getInstance().provider.newBuilder("POST_STRING", url);
    }

    private boolean enableSsl;

    private HttpProvider provider;

    /**
     * Returns nothing, unlike the chained setters below, so it ends a configuration chain.
     */
    public void build() {
        provider.build();
    }

    public HttpConverter getHttpConverter() {
        return provider.getHttpConverter();
    }

    public HttpInterceptor getHttpInterceptor() {
        return provider.getHttpInterceptor();
    }

    public HttpProvider getHttpProvider() {
        return provider;
    }

    public boolean isEnableSsl() {
        return enableSsl;
    }

    public HttpManager setCertificates(InputStream bks, String password, InputStream... certificates) {
        provider.setCertificates(bks, password, certificates);
        return this;
    }

    public HttpManager setCertificates(InputStream... certificates) {
        provider.setCertificates(certificates);
        return this;
    }

    public void setEnableSsl(boolean enableSsl) {
        this.enableSsl = enableSsl;
    }

    public void setHttpProvider(HttpProvider httpProvider) {
        // Replaces the provider without wiring the interceptor and converter that init sets, and
        // without starting the proxy.
        provider = httpProvider;
    }

    public HttpManager setTimeOut(int seconds) {
        provider.setTimeOut(seconds);
        return this;
    }

    public HttpManager setTrustAll() {
        provider.setTrustAll();
        return this;
    }
}
