/*
 * One way of sending an action: first tells whether it handled the call, second holds the reply.
 */
package com.gardatia.sandbox.app.call;

import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;

interface SandboxActionCaller {
    Pair<Boolean, Bundle> call(Uri uri, String type, String input, Bundle bundle);
}
