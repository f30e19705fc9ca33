// Stand-in for the network stack's minified OkHttpClient: a(request) makes a call, m gives the
// queued (f) and running (h) calls, w a builder, handing on to okhttp3.OkHttpClient.
package com.velnetec.platform.network;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public final class m0 {
    private final okhttp3.OkHttpClient client;

    m0(okhttp3.OkHttpClient client) {
        this.client = client;
    }

    public p a(q0 request) {
        return new p(client.newCall(request.request));
    }

    public Calls m() {
        return new Calls(client.dispatcher());
    }

    public b_2 w() {
        return new b_2(client.newBuilder());
    }

    public static final class Calls {
        private final okhttp3.Dispatcher dispatcher;

        Calls(okhttp3.Dispatcher dispatcher) {
            this.dispatcher = dispatcher;
        }

        public List<p> f() {
            return wrap(dispatcher.queuedCalls());
        }

        public List<p> h() {
            return wrap(dispatcher.runningCalls());
        }

        private static List<p> wrap(List<okhttp3.Call> calls) {
            List<p> result = new ArrayList<>();
            for (okhttp3.Call call : calls) {
                result.add(new p(call));
            }
            return result;
        }
    }

    /**
     * The builder: a(proxy), a(timeout, unit) connect, c(...) read and d(...) write timeouts,
     * a(factory, trustManager), a(verifier), a() builds.
     */
    public static final class b_2 {
        private final okhttp3.OkHttpClient.Builder builder;

        public b_2() {
            this(new okhttp3.OkHttpClient.Builder());
        }

        b_2(okhttp3.OkHttpClient.Builder builder) {
            this.builder = builder;
        }

        public b_2 a(Proxy proxy) {
            builder.proxy(proxy);
            return this;
        }

        public b_2 a(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        public b_2 c(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        public b_2 d(long timeout, TimeUnit unit) {
            builder.writeTimeout(timeout, unit);
            return this;
        }

        public b_2 a(SSLSocketFactory factory, X509TrustManager trustManager) {
            builder.sslSocketFactory(factory, trustManager);
            return this;
        }

        public b_2 a(HostnameVerifier verifier) {
            builder.hostnameVerifier(verifier);
            return this;
        }

        public m0 a() {
            return new m0(builder.build());
        }
    }
}
