/*
 * Takes a login response as raw JSON and returns a boolean verdict.
 */
package com.gardatia.sdp.bridge.listener;

import org.json.JSONObject;

public interface UUSdpLoginBreakCallback {
    public boolean processLoginRsp(JSONObject rspObj);
}
