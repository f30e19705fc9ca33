package com.gardatia.sandbox.app.impl;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandboxsdk.publish.UUSandboxSdk;

/**
 * Reads and writes the "dy_accounts_bind" per-app value for one fixed package through the public
 * Config API.
 */
public class DYImpl {

    static {
        Covode.recordClassIndex(190663);
    }

    public static String getDYLoginBindAccount(){
        return UUSandboxSdk.Config.pullApp("com.ss.android.ugc.aweme","dy_accounts_bind");
    }

    public static boolean setDYLoginBindAccount(String account){
        return UUSandboxSdk.Config.pushApp("com.ss.android.ugc.aweme","dy_accounts_bind",account);
    }
}
