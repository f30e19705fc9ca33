/*
 * Logout response carrying one token string beside the shared BaseResponseBean fields; token stays
 * null until set.
 */
package com.gardatia.portal.network.bean;

import com.bytedance.covode.number.Covode;

public class LogoutBean extends BaseResponseBean {

    private String token;

    static {
        Covode.recordClassIndex(190531);
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
