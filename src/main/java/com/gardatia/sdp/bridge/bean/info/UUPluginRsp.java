package com.gardatia.sdp.bridge.bean.info;

import org.json.JSONObject;

/**
 * The reply to a plugin message: code, message and the plugin's data.
 */
public class UUPluginRsp {
    private int code;
    private String msg;
    private JSONObject data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
