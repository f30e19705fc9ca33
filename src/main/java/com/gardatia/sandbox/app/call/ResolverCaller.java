/*
 * Performs the action through the app context's content resolver; it always reports the call as
 * handled, even when the reply Bundle is null.
 */
package com.gardatia.sandbox.app.call;

import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;

import com.gardatia.sandbox.controller.utility.AppEnv;

class ResolverCaller implements SandboxActionCaller {

    @Override
    public Pair<Boolean, Bundle> call(Uri uri, String type, String input, Bundle bundle) {
        return new Pair<>(
                true,
                AppEnv.getContext().getContentResolver().call(uri, type, input, bundle)
        );
    }
}
