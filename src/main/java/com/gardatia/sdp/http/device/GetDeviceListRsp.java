package com.gardatia.sdp.http.device;

/**
 * The gateway's list of the user's devices.
 */
public class GetDeviceListRsp {
    private int code;
    private String msg;
    private java.util.List<SdpDeviceInfo> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public java.util.List<SdpDeviceInfo> getData() {
        return data;
    }
}
