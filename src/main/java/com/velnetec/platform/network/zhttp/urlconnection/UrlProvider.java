/*
 * Holds the process-wide settings for the HttpURLConnection backend: the timeout, the TLS choice,
 * the interceptor and converter, and the pool that runs enqueued calls. The holder class creates
 * the single instance on the first getInstance. UrlRequest reads TIME_OUT, sslParams and trustAll
 * each time it opens a connection, so changes apply to later connections. build and the cancel
 * methods do nothing here.
 */
package com.velnetec.platform.network.zhttp.urlconnection;

import com.bytedance.covode.number.Covode;
import com.velnetec.platform.network.zhttp.base.CommonParams;
import com.velnetec.platform.network.zhttp.base.interfaces.HttpConverter;
import com.velnetec.platform.network.zhttp.base.interfaces.HttpInterceptor;
import com.velnetec.platform.network.zhttp.base.interfaces.HttpProvider;
import com.velnetec.platform.network.zhttp.base.utils.HttpsUtils;
import com.velnetec.platform.network.zhttp.base.utils.Util;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public class UrlProvider implements HttpProvider {

    /**
     * Seconds, static and shared. UrlRequest multiplies it by 1000 for both the connect and read
     * timeouts, so 30 gives 30000 ms each.
     */
    public static int TIME_OUT = 30;
    public ExecutorService executorService;
    public HttpsUtils.SSLParams sslParams;
    /**
     * Consulted only when sslParams is null. A later setCertificates leaves this flag set, but the
     * certificate params then take precedence.
     */
    public boolean trustAll;
    private HttpInterceptor mInterceptor;
    private HttpConverter mConverter;

    static {
        Covode.recordClassIndex(194302);
    }

    private static class SingletonHolder {
        /**
         * JVM class initialization runs this once, on first access to the holder, without explicit
         * locking.
         */
        private static final UrlProvider instance;

        static {
            Covode.recordClassIndex(194304);
            instance = new UrlProvider();
        }
    }

    private UrlProvider(){
        if (executorService == null) {
            // With no core threads and a SynchronousQueue, each task goes straight to an idle or
            // new thread and never waits in a queue. Idle threads end after 60 seconds.
            executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(), Util.threadFactory("URLProvider", false));
        }
    }

    public static UrlProvider getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public void build() {

    }

    @Override
    public void cancelAll() {

    }

    @Override
    public void cancelTag(Object tag) {

    }

    @Override
    public void setTimeOut(int timeOut) {
        // Takes effect for connections opened after this call.
        TIME_OUT = timeOut;
    }

    @Override
    public void setHttpInterceptor(HttpInterceptor httpInterceptor) {
        mInterceptor = httpInterceptor;
    }

    @Override
    public void setHttpConverter(HttpConverter resultConverter) {
        mConverter = resultConverter;
    }

    @Override
    public CommonParams.Builder newBuilder(String method, String url) {
        return new UrlParamsBuilder(method).url(url);
    }

    @Override
    public HttpInterceptor getHttpInterceptor() {
        return mInterceptor;
    }

    @Override
    public HttpConverter getHttpConverter() {
        return mConverter;
    }

    @Override
    public void setTrustAll() {
        // Clears certificate params because UrlRequest checks sslParams before trustAll.
        sslParams = null;
        trustAll = true;
    }

    @Override
    public void setCertificates(InputStream... certificates) {
        // Loads only the given certificates, with no keystore or password.
        setCertificates(null, null, certificates);
    }

    @Override
    public void setCertificates(final InputStream bksFile, String password, final
    InputStream... certificates) {
        // Replaces any earlier params, and a non-null result wins over trustAll in UrlRequest.
        sslParams = HttpsUtils.getSslSocketFactory(null, bksFile, password, certificates);
    }

    public SSLSocketFactory getSSLSocketFactory() {
        return HttpsUtils.allowAllSSLSocketFactory();
    }

    public HostnameVerifier getHostnameVerifier() {
        return HttpsUtils.allowAllHostnameVerifier();
    }


    /**
     * Used by enqueue. With the unbounded pool, each call gets a thread at once.
     */
    void runInBackground(Runnable runnable) {
        executorService.execute(runnable);
    }
}
