package com.gardatia.sandbox.controller.control.export.chat.chatsdk;

import android.os.Bundle;

import com.gardatia.sandbox.controller.model.AppSdkModuleConfig;

/**
 * The chat SDK's cache inside an IM app asks for the values it keeps in the controller: the keys
 * come under "keys", the values go back under the same keys (from the app's module config).
 */
public class ChatSdkModule {

    public static Bundle getImCacheFromDB(String pkgName, Bundle data) {
        String[] keys = data.getStringArray("keys");
        if (pkgName == null || keys == null) {
            return null;
        }
        Bundle result = new Bundle();
        for (String key : keys) {
            result.putString(key, AppSdkModuleConfig.pullFromApp(pkgName, key));
        }
        return result;
    }
}
