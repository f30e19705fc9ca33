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

    public StartServiceRunnable(SdpServiceClient callback, Context context, Intent intent, SsoCallback callback2) {
        this.outer = callback;
        this.context = context;
        this.intent = intent;
        this.callback = callback2;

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
