/*
 * Polls the client's bound flag on a background thread, then hands off to WaitResultRunnable on
 * the main thread, which checks the flag again.
 */
package com.gardatia.sdp.proguard;

import com.bytedance.covode.number.Covode;

public class WaitConnectRunnable implements Runnable {

    static {
        Covode.recordClassIndex(192022);
    }

    public final SdpServiceClient outer;
    public final SsoCallback callback;

    public WaitConnectRunnable(SdpServiceClient outer, SsoCallback callback) {
        this.outer = outer;
        this.callback = callback;

    }

    @Override
    public void run() {
        int count = 0;
        // Sleeps at most 11 times for 300 ms, about 3.3 s, as count runs from 0 to 10, and leaves
        // early once bound.
        while (!SdpServiceClient.isBound(outer) && count <= 10) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            count++;
        }
        // Posted whether or not the bind succeeded; WaitResultRunnable makes the decision.
        SdpServiceClient.getMainHandler(outer).post(new WaitResultRunnable(this));
    }
}
