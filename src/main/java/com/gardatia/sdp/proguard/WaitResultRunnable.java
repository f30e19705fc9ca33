/*
 * Runs on the main thread after WaitConnectRunnable's polling. If the client is bound, it requests
 * the ticket through startVpn with the waiting callback; otherwise it reports a start failure to
 * that callback.
 */
package com.gardatia.sdp.proguard;

import com.bytedance.covode.number.Covode;
import com.gardatia.sdp.bridge.log.ZZLog;

public class WaitResultRunnable implements Runnable {
    static {
        Covode.recordClassIndex(192023);
    }

    public final WaitConnectRunnable outer;

    public WaitResultRunnable(WaitConnectRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (SdpServiceClient.isBound(outer.outer)) {
            outer.outer.startVpn(outer.callback);
        } else {
            ZZLog.e("sdp service start error");
            outer.callback.onError("sdp 反向调用service无法启动");
        }
    }
}
