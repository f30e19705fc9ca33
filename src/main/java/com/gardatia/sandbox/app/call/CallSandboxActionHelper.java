/*
 * Sends an action, named by a type string with an input string and a Bundle, to a sandbox endpoint
 * at a URI taken from AppEnv. callSandboxAction skips the call when AppEnv reports that the launch
 * mode ignores the control app. It turns any Throwable into a log entry and a null result.
 * callUnsafe tries the bound-service caller first and uses the content-resolver caller only when
 * that one does not handle the call. quitClientProcess schedules one such call on the main thread
 * after a delay.
 */
package com.gardatia.sandbox.app.call;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.gardatia.sandbox.controller.utility.AppEnv;

public class CallSandboxActionHelper {
    private static final SandboxActionCaller bsCaller = BindServiceCaller.caller;
    private static final SandboxActionCaller rsCaller = new ResolverCaller();
    private static Uri uri;

    public static Bundle callSandboxAction(String type, String input, Bundle bundle) {
        // Fetched on first use and cached, so later calls reuse the same URI even if AppEnv would
        // now return another.
        if(uri == null) uri = AppEnv.getClientUri();
        try {
            if(!AppEnv.isLaunchModeIgnoreCtrlApp()) {
                return callUnsafe(uri, type, input, bundle);
            }
            L.l("vsa disabled, ignore: " + uri.toString() + "," + (type != null ? type : "null") + "," + (input != null ? input : "null"));
            // An empty Bundle here means the call was skipped on purpose, which callers can tell
            // apart from null, the result when the call threw.
            return new Bundle();
        } catch(Throwable e) {
            L.l(e);
            return null;
        }
    }

    // Prefer the bound-service caller; fall back to the content resolver when it is not available.
    private static Bundle callUnsafe(Uri uri, String type, String input, Bundle bundle) {
        final Bundle result;
        Pair<Boolean, Bundle> resultR = bsCaller.call(uri, type, input, bundle);
        // A null pair and a false flag both count as not handled, so either one sends the call to
        // the resolver.
        if (resultR != null && resultR.first) {
            result = resultR.second;
            L.l("callUnsafe: using bind service call action method!! type = " + type + ", result = " + L.bundleToString(result));
        } else {
            resultR = rsCaller.call(uri, type, input, bundle);
            result = resultR.second;
            L.l("callUnsafe: using resolver call action method!! type = " + type + ", result = " + L.bundleToString(result));
        }
        return result;
    }

    private static Handler testHandler;
    private static Runnable testRunnable;

    private static void quitClientProcess() {
        if(testHandler == null) {
            testHandler = new Handler(Looper.getMainLooper());
            testRunnable = new Runnable() {
                @Override
                public void run() {
                    CallSandboxActionHelper.callSandboxAction(String.valueOf(0xAD), null, null);
                }
            };
        }
        // Removing the pending run first means repeated calls within five seconds push the single
        // delayed call back instead of queuing several.
        testHandler.removeCallbacks(testRunnable);
        testHandler.postDelayed(testRunnable, 5 * 1000);
    }
}
