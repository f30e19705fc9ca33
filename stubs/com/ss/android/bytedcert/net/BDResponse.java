// Stand-in for the identity-verification SDK (OCR and face liveness), an outside service that no
// registry serves: called members only. Its server is not rebuilt: requests to it fail with
// "service unavailable", so the pages and the bridge run and report that.
package com.ss.android.bytedcert.net;

import kotlin.Pair;

import org.json.JSONObject;

/** A verification server answer: success with its JSON body, or an error code and message. */
public class BDResponse {
    public boolean success;
    public int errorCode;
    public String errorMsg;
    public String ticket;
    public JSONObject jsonBody = new JSONObject();
    private String videoPath;

    public BDResponse(Pair<Integer, String> error) {
        errorCode = error.getFirst();
        errorMsg = error.getSecond();
    }

    public String getVideoPath() {
        return videoPath;
    }
}
