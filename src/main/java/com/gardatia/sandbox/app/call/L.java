/*
 * Logging helpers for the call package: Throwables go to LogException as sandbox-invoke failures
 * for callSandboxAction, and plain messages go to logcat at error priority under the ControllerApi
 * tag.
 */
package com.gardatia.sandbox.app.call;

import android.os.Bundle;
import android.util.Log;

import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandboxsdk.publish.LogException;

class L {

    static void l(Throwable throwable) {
        LogException.logException(
                LogException.ErrorType.SANDBOX_INVOKE_FAILED,
                LogException.fetchParams("callSandboxAction", AppEnv.getContext()),
                throwable);
    }

    static void l(String message) {
        Log.e("ControllerApi", message);
    }

    /**
     * Turns a null Bundle into the text "null", so log lines can be built without a null check.
     */
    static String bundleToString(Bundle bundle) {
        return bundle == null ? "null" : bundle.toString();
    }

}
