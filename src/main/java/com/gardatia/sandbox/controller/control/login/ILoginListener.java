/*
 * Callback contract that the login manager drives: prepare a user directory at startup, switch to
 * it on login, and tear everything down on logout.
 */
package com.gardatia.sandbox.controller.control.login;

import com.bytedance.covode.number.Covode;

import java.io.File;

public interface ILoginListener {
    boolean CLASS_INDEX_RECORDED = recordClassIndex();

    static boolean recordClassIndex() {
        Covode.recordClassIndex(191204);
        return true;
    }

    void initLogin(File userPath);
    void login(LoginResult result, File userPath);
    void logout();
}
