package com.gardatia.sandbox.app.impl;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.relate.IClientProvider;
import com.gardatia.sandboxsdk.publish.LogException;

/**
 * Calls sandbox actions through the client provider's binder when possible,
 * falling back to the content resolver.
 */
public class CallSandboxActionHelper {
    public volatile static IClientProvider provider;
    public volatile static IBinder binder;

    private static long lastBindTime = 0;

    // number of bind attempts that failed in a row
    private static int successivelyFailedTimes = 0;

    static {
        Covode.recordClassIndex(190656);
    }

    /**
     * Gets the provider binder through a content-provider call and caches it with a death link.
     * Returns false when the reply bundle, the "binder" entry or the interface is missing.
     * attemptTimes is only logged.
     */
    private static boolean bind(int attemptTimes) {
        lastBindTime = System.currentTimeMillis();
        ContentResolver resolver = AppEnv.getContext().getContentResolver();
        Uri uri = AppEnv.getClientUri();

        Bundle res = resolver.call(uri, String.valueOf(172), null, null);
        if (res == null) {
            log("binding, got null bundle!");
            return false;
        }

        IBinder ibinder = res.getBinder("binder");
        if (ibinder == null) {
            log("binding, got null binder!");
            return false;
        }

        IClientProvider iclient = null;
        try {
            iclient = IClientProvider.Stub.asInterface(ibinder);
        } catch (Throwable e) {
            log(e);
        }

        if (iclient == null) {
            log("binding, cannot parse interface!!");
            return false;
        }

        // If linkToDeath throws, both fields stay set. isBound still rejects them, because it also
        // checks isBinderAlive.
        provider = iclient;
        binder = ibinder;
        try {
            binder.linkToDeath(new IBinder.DeathRecipient() {
                @Override
                public void binderDied() {
                    binder = null;
                    provider = null;
                    log("client provider process died!");
                }
            }, 0);
        } catch (RemoteException e) {
            log(e);
        }

        log("binding success, flag = " + attemptTimes + ", provider = " + provider);
        return true;
    }

    /**
     * Synchronized so that concurrent callers cannot bind at the same time. The counter counts
     * failures in a row and goes back to 0 on any success.
     */
    private synchronized static void bindIfNecessary() {
        if (!shouldRebind()) {
            return;
        }

        boolean bound = bind(successivelyFailedTimes);
        if (!bound) {
            successivelyFailedTimes += 1;
        } else {
            successivelyFailedTimes = 0;
        }
    }

    private static String bundleToString(Bundle result) {
        return result == null ? "null" : result.toString();
    }

    /**
     * Never throws. Any failure is logged and gives null.
     */
    public static Bundle callSandboxAction(Uri uri, String type, String arg, Bundle extra) {
        Bundle bundle = null;
        try {
            bundle = callSandboxActionUnsafe(uri, type, arg, extra);
        } catch (Throwable e) {
            log(e);
        }
        return bundle;
    }

    private static Bundle callSandboxActionUnsafe(Uri uri, String type, String arg, Bundle extra) {
        Bundle bundle;
        bindIfNecessary();

        // The binder path is tried first. DeadObjectException clears the cached pair so a later
        // call can rebind. Any other error falls through to the resolver path.
        if (isBound()) {
            try {
                bundle = provider.call(uri, type, arg, extra);
                log("using aidl call action method!! type = " + type + ", result = " + bundleToString(bundle));
                return bundle;
            } catch (DeadObjectException e) {
                log(e);
                provider = null;
                binder = null;
            } catch (Throwable e) {
                log(e);
            }
        }

        ContentResolver resolver = AppEnv.getContext().getContentResolver();
        bundle = resolver.call(uri, type, arg, extra);
        log("using resolver call action method!! type = " + type + ", result = " + bundleToString(bundle));
        return bundle;
    }

    /**
     * binder is only read when provider is non-null; both are set and cleared together.
     */
    private static boolean isBound() {
        return provider != null && binder.isBinderAlive();
    }

    public static void log(String content) {
        Log.v("ControllerApi", content);
        UUSandboxLog.e("ControllerApi", content);
    }

    private static void log(Throwable throwable) {
        LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("ControllerApi", AppEnv.getContext()), throwable);
    }

    private static Handler handler;
    private static Runnable runnable;

    // Posts the client-quit action after a delay; repeated calls restart the delay.
    private static void quitClientProcess() {
        // The handler and runnable are created once, on the first call, and run on the main
        // looper.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
            runnable = new Runnable() {
                @Override
                public void run() {
                    CallSandboxActionHelper.callSandboxAction(AppEnv.getClientUri(), String.valueOf(173), null, null);
                }
            };
        }

        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 5000);
    }

    /**
     * Rebinding is allowed at most once per 1000 ms. Math.abs keeps the check working if the wall
     * clock moves backwards.
     */
    private static boolean shouldRebind() {
        long intervalTime = Math.abs(System.currentTimeMillis() - lastBindTime);
        if (intervalTime < 1000) {
            log("trying bind too frequent, wait for process to restart!");
            return false;
        }

        // Only bindIfNecessary resets the counter, and it cannot bind once this holds. So after
        // the fourth failure in a row, the resolver path is used from then on.
        if (successivelyFailedTimes > 3) {
            log("has failed 4 time in a row, abort aidl plan!");
            return false;
        }

        return provider == null || !binder.isBinderAlive();
    }
}
