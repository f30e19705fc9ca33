/*
 * Immutable result of a login attempt: a token, a user name, and the reload flag that
 * LoginListener.login checks before queueing its background settings sync.
 */
package com.gardatia.sandbox.controller.control.login;

import android.text.TextUtils;

import com.bytedance.covode.number.Covode;

public class LoginResult {
    public final String token;
    public final String userName;

    public final boolean reload; //是否让为模式沙盒替身重新拉白名的标记。

    static {
        Covode.recordClassIndex(191209);
    }

    public LoginResult(String token, String name,boolean reload) {
        this.token = token;
        this.userName = name;
        this.reload = reload;
    }

    public boolean isLogin() {
        // A null or empty token means not logged in; LoginManager.setLogin ignores such results.
        return !TextUtils.isEmpty(token);
    }

    @Override
    public String toString() {
        return "token: "+token+", username: "+userName;
    }
}
