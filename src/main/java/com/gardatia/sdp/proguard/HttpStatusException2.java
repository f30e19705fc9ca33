/*
 * Checked exception whose message carries a status code, so 404 reads "HTTP status code: 404".
 */
package com.gardatia.sdp.proguard;

import com.bytedance.covode.number.Covode;

public class HttpStatusException2 extends Exception {
    static {
        Covode.recordClassIndex(192531);
    }

    public HttpStatusException2(int code) {
        super("HTTP status code: " + code);
    }
}
