/*
 * Serializable bean for an authentication result: an AuthPolicy object, a code string, an int
 * login type and a ticket string, each with a plain getter and setter. As in UserAuthInfo, the
 * login-type accessors are spelled getLogintype and setLogintype with a lowercase t.
 */
package com.gardatia.sdp.auth.bean.info;

import com.bytedance.covode.number.Covode;

import java.io.Serializable;

public class UserAuthRspInfo implements Serializable {
    private AuthPolicy authPolicy;
    private String code;
    private int loginType;
    private String ticket;

    static {
        Covode.recordClassIndex(191819);
    }

    public AuthPolicy getAuthPolicy() {
        return authPolicy;
    }

    public String getCode() {
        return code;
    }

    public int getLogintype() {
        return loginType;
    }

    public String getTicket() {
        return ticket;
    }

    public void setAuthPolicy(AuthPolicy authPolicy) {
        this.authPolicy = authPolicy;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLogintype(int loginType) {
        this.loginType = loginType;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }
}
