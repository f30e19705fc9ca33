package com.gardatia.sdp.proguard;

/**
 * The response a call executed to.
 */
public final class Call extends RawResponse {
    Call(okhttp3.Response response) {
        super(response);
    }
}
