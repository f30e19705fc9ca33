/*
 * Clears or imports Sso data through ControllerApi using AppEnv's context; setSsoInfo hands the
 * config string to importJson under the key "s".
 */
package com.gardatia.sandbox.app.impl;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.utility.AppEnv;

public class SsoImpl {

    static {
        Covode.recordClassIndex(190693);
    }

    public static boolean clearAll() {
        return ControllerApi.clearSso(AppEnv.getContext());
    }

    public static boolean setSsoInfo(String cfg) {
        return ControllerApi.importJson(AppEnv.getContext(), "s", cfg);
    }

}
