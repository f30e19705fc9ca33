/*
 * Holds the process-wide client, the builder it is made from, and the converter and interceptor
 * that the request and caller classes use. Setters such as setTimeOut, setProxy and
 * setCertificates only change clientBuilder. The client that getOkHttpClient returns changes only
 * when build or setOkHttpClient runs, so configuration must come before build. cancelAll and
 * cancelTag walk the two call lists of the current client.
 */
package com.velnetec.platform.network.zhttp.okhttp;

import android.util.Log;

import com.velnetec.platform.network.m0;
import com.velnetec.platform.network.p;
import com.velnetec.platform.network.q0;
import com.velnetec.platform.network.zhttp.base.CommonParams;
import com.velnetec.platform.network.zhttp.base.HttpManager;
import com.velnetec.platform.network.zhttp.base.callback.CommonCallback;
import com.velnetec.platform.network.zhttp.base.interfaces.HttpConverter;
import com.velnetec.platform.network.zhttp.base.interfaces.HttpInterceptor;
import com.velnetec.platform.network.zhttp.base.interfaces.HttpProvider;
import com.velnetec.platform.network.zhttp.base.utils.HttpsUtils;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

public class OkHttpProvider implements HttpProvider {

    private m0 okHttpClient;
    /**
     * Shared by every setter; replaced wholesale by setOkHttpClient.
     */
    private m0.b_2 clientBuilder = new m0.b_2();
    private HttpConverter httpConverter;
    private HttpInterceptor httpInterceptor;

    private OkHttpProvider() {
        // Gives the builder the same 30-second value for all three settings that setTimeOut
        // touches.
        setTimeOut(30);
    }

    public static OkHttpProvider getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public void build() {
        // The local proxy on HttpManager.proxyPort is added only when SSL is enabled in
        // HttpManager and the named class can be loaded. If loading fails, the error is logged and
        // the client is built without the proxy.
        if (HttpManager.getInstance().isEnableSsl()) {
            try {
                Class.forName("com.gardatia.sdk.module.AgentSetting");
                //设置代理
                Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", HttpManager.proxyPort));
                clientBuilder.a(proxy);
            } catch (Exception e) {
                Log.e("HttpManager", "initProxy error" + e.getMessage());
            }
        }
        // Each call builds a new client from the current builder state and replaces the reference
        // that getOkHttpClient returns.
        okHttpClient = clientBuilder.a();
    }

    @Override
    public void cancelAll() {
        m0 client = getOkHttpClient();
        // Before build or setOkHttpClient has run there is no client, so there is nothing to
        // cancel.
        if (client == null) return;  //prevent client == null
        for (p call : client.m().f()) {
            call.b();
        }
        for (p call : client.m().h()) {
            call.b();
        }
    }

    @Override
    public void cancelTag(Object tag) {
        m0 client = getOkHttpClient();

        if (client == null) return;  //prevent client == null
        for (p call : client.m().f()) {
            // The tag is compared with equals, so a null tag throws as soon as any call is found.
            if (tag.equals(call.a().g())) {
                call.b();
            }
        }
        for (p call : client.m().h()) {
            if (tag.equals(call.a().g())) {
                call.b();
            }
        }
    }

    public <T> void enqueue(q0 request, CommonParams params, CommonCallback<T> callback) {
        OkHttpCaller.enqueueRequest(request, params, callback);
    }

    public <T> T execute(q0 request, CommonParams params, CommonCallback<T> callback) {
        return OkHttpCaller.executeRequest(request, params, callback);
    }

    @Override
    public HttpConverter getHttpConverter() {
        return httpConverter;
    }

    @Override
    public HttpInterceptor getHttpInterceptor() {
        return httpInterceptor;
    }

    @Override
    public CommonParams.Builder newBuilder(String method, String url) {
        return new OkHttpParamsBuilder(method).url(url);
    }

    @Override
    public void setCertificates(InputStream bksFile, String password, InputStream... certificates) {
        HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory(null, bksFile, password, certificates);
        if (sslParams != null) {
            clientBuilder.a(sslParams.sSLSocketFactory, sslParams.trustManager);
        }
    }

    @Override
    public void setCertificates(InputStream... certificates) {
        setCertificates(null, null, certificates);
    }

    @Override
    public void setHttpConverter(HttpConverter converter) {
        this.httpConverter = converter;
    }

    @Override
    public void setHttpInterceptor(HttpInterceptor interceptor) {
        this.httpInterceptor = interceptor;
    }

    public void setOkHttpClient(m0 okHttpClient) {
        this.okHttpClient = okHttpClient;
        // Later setters then start from this client's settings instead of the earlier builder; a
        // null client throws here.
        this.clientBuilder = okHttpClient.w();
    }

    public void setProxy(Proxy proxy) {
        // A null proxy is ignored, and the change takes effect only on the next build.
        if (clientBuilder != null && proxy != null) {
            clientBuilder.a(proxy);
        }
    }

    @Override
    public void setTimeOut(int timeout) {
        clientBuilder.a((long) timeout, TimeUnit.SECONDS)
                .c((long) timeout, TimeUnit.SECONDS)
                .d((long) timeout, TimeUnit.SECONDS);
    }

    @Override
    public void setTrustAll() {
        clientBuilder.a(HttpsUtils.allowAllSSLSocketFactory(), HttpsUtils.allowAllTrustManager())
                .a(HttpsUtils.allowAllHostnameVerifier());
    }

    public m0 getOkHttpClient() {
        return okHttpClient;
    }

    private static class SingletonHolder {
        /**
         * Created on the first getInstance through class initialisation, which the JVM runs once
         * even under concurrent access.
         */
        private static final OkHttpProvider instance = new OkHttpProvider();
    }
}
