/*
 * Adapts a login callback into a status-check callback, updating shared state on the client before
 * it forwards the outcome to the wrapped UUCheckSdpStatusCallback.
 */
package com.gardatia.sdp.bridge;

import com.bytedance.covode.number.Covode;
import com.gardatia.sdp.bridge.bean.rsp.UUSdpLoginResponseInfo;
import com.gardatia.sdp.bridge.listener.UUCheckSdpStatusCallback;
import com.gardatia.sdp.bridge.listener.UUSdpLoginCallback;
import com.gardatia.sdp.bridge.log.ZZLog;

public class SdpStatusLoginCallback implements UUSdpLoginCallback {
    private final UUCheckSdpStatusCallback callback;
    private final UUSdpClient client;

    static {
        Covode.recordClassIndex(191853);
    }

    public SdpStatusLoginCallback(UUSdpClient client, UUCheckSdpStatusCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onSuccess(UUSdpLoginResponseInfo info) {
        ZZLog.e("SafeLink","checkSdpStatus sign success");
        // checkSdpStatusTime is reset to -1 on both outcomes, and always before the wrapped
        // callback is told.
        client.checkSdpStatusTime = -1;
        // Only success clears the kicked-by-server flag, and failure leaves it as it was.
        client.setKickedByServer(false);
        // The wrapped callback runs last, so it sees the client state already updated.
        callback.onSuccess();
    }

    @Override
    public void onError(int errorCode, UUSdpLoginResponseInfo rsp) {
        ZZLog.e("SafeLink","checkSdpStatus onError " + errorCode);
        client.checkSdpStatusTime = -1;
        callback.onError(errorCode,rsp);
    }
}
