package com.gardatia.sdp.proguard;

/**
 * Hears the ticket the host app's SDP client hands out for single sign-on, or why there is none.
 */
public interface SsoCallback {
    void onSuccess(String ticket);

    void onError(String errorMessage);
}
