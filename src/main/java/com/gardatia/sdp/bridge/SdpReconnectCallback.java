/*
 * Handles the status-check result after a reconnect. Success only logs that the tunnel is open,
 * while any failure logs the error code and tells the owning client the SDP is down, always using
 * the fixed value 212 whatever errorCode was.
 */
package com.gardatia.sdp.bridge;

import com.bytedance.covode.number.Covode;
import com.gardatia.sdp.bridge.bean.rsp.UUSdpLoginResponseInfo;
import com.gardatia.sdp.bridge.listener.UUCheckSdpStatusCallback;
import com.gardatia.sdp.bridge.log.ZZLog;

public class SdpReconnectCallback implements UUCheckSdpStatusCallback {
    private final UUSdpClient client;

    static {
        Covode.recordClassIndex(191855);
    }

    public SdpReconnectCallback(UUSdpClient client) {
        this.client = client;
    }

    @Override
    public void onSuccess() {
        ZZLog.f("SafeLink","Sdp reConnect success,tunnel open");
    }

    @Override
    public void onError(int errorCode, UUSdpLoginResponseInfo rsp) {
        ZZLog.f("SafeLink","Sdp reConnect error，errorCode:" + errorCode);
        client.notifySdpDown(212);
    }
}
