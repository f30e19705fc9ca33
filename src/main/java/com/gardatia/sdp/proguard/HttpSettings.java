package com.gardatia.sdp.proguard;

import java.util.concurrent.TimeUnit;

/**
 * The gateway client's settings: the timeout, and with the defaults the gateway's TLS; apply
 * builds the client.
 */
public final class HttpSettings {
    private ServerHost host = ServerHost.getDefault();
    private int timeoutSeconds = 30;
    private boolean defaults;

    public static HttpSettings getDefault() {
        return new HttpSettings();
    }

    HttpSettings host(ServerHost host) {
        this.host = host;
        return this;
    }

    public HttpSettings timeout(int seconds) {
        this.timeoutSeconds = seconds;
        return this;
    }

    public HttpSettings useDefaults() {
        this.defaults = true;
        return this;
    }

    public void apply() {
        okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS);
        if (defaults) {
            builder.sslSocketFactory(SslFactory.getSocketFactory(), SslFactory.getTrustManager())
                    .hostnameVerifier(SslFactory.getHostnameVerifier());
        }
        host.setClient(builder.build());
    }
}
