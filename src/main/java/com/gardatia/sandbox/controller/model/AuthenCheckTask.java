/*
 * Runnable that runs one AuthenManager.checkAuthentication round, for posting to a thread or
 * executor.
 */
package com.gardatia.sandbox.controller.model;

import com.bytedance.covode.number.Covode;

final class AuthenCheckTask implements Runnable {
    static {
        Covode.recordClassIndex(191278);
    }

    @Override
    public void run() {
        AuthenManager.checkAuthentication();
    }
}
