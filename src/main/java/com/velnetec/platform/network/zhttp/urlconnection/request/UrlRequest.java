/*
 * Base for the request kinds. It opens a connection for the URL and chooses HTTP or HTTPS with its
 * TLS settings from the UrlProvider singleton. It then applies headers and lets each subclass
 * write its own body. Callers must call getHttpURLConnection, then build, then read the response.
 */
package com.velnetec.platform.network.zhttp.urlconnection.request;

import com.bytedance.covode.number.Covode;
import com.velnetec.platform.network.conn.HttpsURLConnection;
import com.velnetec.platform.network.zhttp.base.CommonParams;
import com.velnetec.platform.network.zhttp.base.utils.HttpsUtils;
import com.velnetec.platform.network.zhttp.urlconnection.UrlProvider;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

public  abstract class UrlRequest {

    static {
        Covode.recordClassIndex(194308);
    }

    /**
     * Header values come from params in map order. The Charset header is set afterwards with
     * setRequestProperty, so it replaces any Charset value given in params.
     */
    private void applyHeaders(HttpURLConnection connection, CommonParams params) {
        Map<String, String> requestHeaders = params.headers();
        if (requestHeaders != null && !requestHeaders.isEmpty()) {
            for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
                connection.addRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        connection.setRequestProperty("Charset", "UTF-8");
    }

    /**
     * Subclasses can override this to shape the URL. The returned string also decides between the
     * HTTP and HTTPS branches below.
     */
    protected String buildUrl(CommonParams params) throws Exception {
        return params.url();
    }

    protected abstract void writeBody(HttpURLConnection connection, CommonParams params)
            throws Exception;

    public void build(HttpURLConnection connection, CommonParams params) throws Exception {
        // Headers go first because writeBody may open the output stream, after which headers can
        // no longer be added.
        applyHeaders(connection, params);
        writeBody(connection, params);
    }

    public HttpURLConnection getHttpURLConnection(CommonParams params) throws Exception {
        HttpURLConnection connection;
        String urlStr = buildUrl(params);
        URL url = new URL(urlStr);
        if (urlStr.startsWith("https")) {
            HttpsURLConnection conn = new HttpsURLConnection(url);
            connection = conn;
            UrlProvider provider = UrlProvider.getInstance();
            HttpsUtils.SSLParams sslParams = provider.sslParams;
            SSLSocketFactory socketFactory;
            // Precedence is loaded certificate params first, then trustAll with the provider's
            // verifier and factory, then the platform's default verifier and socket factory.
            if (sslParams != null) {
                socketFactory = sslParams.sSLSocketFactory;
            } else if (provider.trustAll) {
                conn.setHostnameVerifier(provider.getHostnameVerifier());
                socketFactory = provider.getSSLSocketFactory();
            } else {
                conn.setHostnameVerifier(javax.net.ssl.HttpsURLConnection.getDefaultHostnameVerifier());
                socketFactory = javax.net.ssl.HttpsURLConnection.getDefaultSSLSocketFactory();
            }
            conn.setSSLSocketFactory(socketFactory);
        } else {
            connection = new com.velnetec.platform.network.conn.HttpURLConnection(url);
        }
        connection.setRequestMethod(params.method());
        // TIME_OUT is in seconds, so the default 30 becomes 30000 ms here.
        connection.setConnectTimeout(UrlProvider.TIME_OUT * 1000);
        connection.setReadTimeout(UrlProvider.TIME_OUT * 1000);
        connection.setUseCaches(false);
        return connection;
    }
}
