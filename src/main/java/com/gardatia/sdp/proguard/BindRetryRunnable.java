/*
 * Runs on the main thread after StartServiceRunnable's delay and retries binding to the service
 * named by the outer runnable's intent. A bind the system accepts starts the wait for the
 * connection. Otherwise it starts the service once and binds again, and reports an error to the
 * callback if either step fails.
 */
package com.gardatia.sdp.proguard;

import android.content.Context;

import com.bytedance.covode.number.Covode;
import com.gardatia.sdp.bridge.log.ZZLog;

public class BindRetryRunnable implements Runnable {
    static {
        Covode.recordClassIndex(192021);
    }

    public final StartServiceRunnable outer;

    public BindRetryRunnable(StartServiceRunnable outer) {
        this.outer = outer;
    }
    @Override
    public void run() {
        // BIND_AUTO_CREATE lets the system create the service if it is not running; a true result
        // only means the bind was accepted, so startWait still polls for onServiceConnected.
        boolean bind = outer.context.bindService(outer.intent, SdpServiceClient.getConnection(outer.outer), Context.BIND_AUTO_CREATE);
        if (!bind) {
            // startService returns null when no matching service exists, which ends the retry with
            // an error.
            if (outer.context.startService(outer.intent) == null) {
                ZZLog.e("start sdp client error 2");
                outer.callback.onError("sdp主客户端无法启动");
            } else {
                boolean bindResult = outer.context.bindService(outer.intent, SdpServiceClient.getConnection(outer.outer), Context.BIND_AUTO_CREATE);
                if (bindResult) {
                    SdpServiceClient.startWait(outer.outer, outer.context, outer.callback);
                } else {
                    ZZLog.e("start sdp client error 2");
                    outer.callback.onError("sdp主客户端无法启动");
                }
            }
        } else {
           SdpServiceClient.startWait(outer.outer, outer.context, outer.callback);
        }
    }
}
