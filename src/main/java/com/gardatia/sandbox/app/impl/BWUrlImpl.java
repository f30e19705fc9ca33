/*
 * Manages the controller's URL list: clearAll empties it, and setUrls imports JSON under the key
 * "u", either returning a boolean or reporting through a listener.
 */
package com.gardatia.sandbox.app.impl;

import android.os.Bundle;

import com.gardatia.sandbox.app.remote.RemoteCallback;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandboxsdk.publish.UUSandboxSdk;

public class BWUrlImpl {

    public static boolean clearAll() {
        return ControllerApi.clearBlackWhiteUrl(AppEnv.getContext());
    }

    public static boolean setUrls(String json) {
        return ControllerApi.importJson(AppEnv.getContext(), "u", json);
    }

    public static void setUrls(String json, final UUSandboxSdk.Listener<Void> listener) {
        ControllerApi.importJsonCallback(AppEnv.getContext(), "u", json, new RemoteCallback.Callback(listener) {
            @Override
            public void call(Bundle reply) {
                // Any reply counts as success; its contents are not read, so this path never calls
                // onFail.
                if (listener == null) return;
                listener.onSuccess(null);
            }
        });
    }
}
