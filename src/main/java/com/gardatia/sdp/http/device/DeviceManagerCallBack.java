/*
 * Receives DeviceManager's results: each request ends in its success or error method, and only
 * listing success carries a parsed response.
 */
package com.gardatia.sdp.http.device;

import com.bytedance.covode.number.Covode;

public interface DeviceManagerCallBack {
    boolean classIndexRegistered = registerClassIndex();

    static boolean registerClassIndex() {
        Covode.recordClassIndex(191916);
        return true;
    }

    void clientDeviceListSuccess(GetDeviceListRsp rsp);

    void clientDeviceListError();

    void clientDeviceOperateSuccess();

    void clientDeviceOperateError();
}
