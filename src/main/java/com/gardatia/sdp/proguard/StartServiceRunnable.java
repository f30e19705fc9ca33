/*
 * Runs on its own thread to give the target package time after connect launches its activity. It
 * sleeps 500 ms, then posts a BindRetryRunnable to the client's main handler so the bind retry
 * runs on the main thread. Its fields carry the client, context, intent and callback that
 * BindRetryRunnable reads.
 */
package com.gardatia.sdp.proguard;

import android.content.Context;
import android.content.Intent;

import com.bytedance.covode.number.Covode;

public class StartServiceRunnable implements Runnable {

    static {
        Covode.recordClassIndex(192020);
    }

    public final SdpServiceClient outer;
    public final Context context;
    public final Intent intent;
    public final SsoCallback callback;

    public StartServiceRunnable(SdpServiceClient outer, Context context, Intent intent, SsoCallback callback) {
        this.outer = outer;
        this.context = context;
        this.intent = intent;
        this.callback = callback;

    }

    @Override
    public void run() {
        try {
            Thread.sleep(500L);
        } catch (InterruptedException e) {
        }
        SdpServiceClient.getMainHandler(outer).post(new BindRetryRunnable(this));

    }
}
