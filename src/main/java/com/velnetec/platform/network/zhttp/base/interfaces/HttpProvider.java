/*
 * Contract for the HTTP client behind the library: it holds the timeout, TLS certificate settings,
 * interceptor and converter, creates CommonParams builders for a URL and method, and cancels
 * requests either by tag or all at once.
 */
package com.velnetec.platform.network.zhttp.base.interfaces;

import com.bytedance.covode.number.Covode;
import com.velnetec.platform.network.zhttp.base.CommonParams;

import java.io.InputStream;

public interface HttpProvider {
    boolean CLASS_INDEX_RECORDED = recordClassIndex();

    static boolean recordClassIndex() {
        Covode.recordClassIndex(194271);
        return true;
    }

    void cancelTag(Object tag);

    void cancelAll();

    void setTimeOut(int timeout);

    void setCertificates(InputStream keyStore, String password, InputStream... certificates);

    void setCertificates(InputStream... certificates);

    void setTrustAll();

    void setHttpInterceptor(HttpInterceptor httpInterceptor);

    void setHttpConverter(HttpConverter httpConverter);

    HttpInterceptor getHttpInterceptor();

    HttpConverter getHttpConverter();

    CommonParams.Builder newBuilder(String url, String method);

    void build();
}
