/*
 * Checked exception whose message holds the HTTP status code, so 500 gives "HTTP status code:
 * 500".
 */
package com.velnetec.platform.network.zhttp.base.error;

import com.bytedance.covode.number.Covode;

public class HttpStatusException extends Exception {
    static {
        Covode.recordClassIndex(194267);
    }

    public HttpStatusException(int statusCode) {
        super("HTTP status code: " + statusCode);
    }
}
