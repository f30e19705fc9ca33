/*
 * Turns a callback id into a JsCallback that serializes each result to a string and hands it, with
 * that id, to the subclass's sendScript. Subclasses decide how that script reaches the page. A
 * null or empty id yields a callback that drops every result.
 */
package com.bytedance.ee.bear.jsbridge;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.covode.number.Covode;
import com.bytedance.ee.util.io.NonProguard;
import com.bytedance.ee.util.json.JsonUtils2;

public abstract class BaseBridgeHandler {
    static {
        Covode.recordClassIndex(20983);
    }

    /**
     * Receives the callback id and the result text; it is called once for each onResult on a
     * callback built with a non-empty id.
     */
    protected abstract void sendScript(String id, String js);

    protected final JsCallback createCallback(final String callbackId) {
        // TextUtils.isEmpty treats null and "" alike, so both get the silent callback below and
        // sendScript is never reached for them.
        if (!TextUtils.isEmpty(callbackId)) {
            return new JsCallback() {
                static {
                    Covode.recordClassIndex(20984);
                }

                @Override
                public void onResult(JSONObject result) {
                    String jsonStr = result.toString();
                    sendScript(callbackId, jsonStr);
                }

                @Override
                public void onResult(String result) {
                    sendScript(callbackId, result);
                }

                @Override
                public void onResult(NonProguard data) {
                    // NonProguard results are turned into JSON text by JsonUtils2 before sending,
                    // so the page always receives a string.
                    String jsonStr = JsonUtils2.toJson(data);
                    sendScript(callbackId, jsonStr);
                }
            };
        } else {
            return new JsCallback() {
                static {
                    Covode.recordClassIndex(20985);
                }

                @Override
                public void onResult(JSONObject result) {

                }

                @Override
                public void onResult(String result) {

                }

                @Override
                public void onResult(NonProguard data) {

                }
            };
        }

    }
}
