// Stand-in for the AppLog analytics SDK (com.bytedance.applog), which no registry serves; its
// obfuscated member names are the ones the app calls.
package com.bytedance.applog.network;

import java.util.Map;

import org.json.JSONObject;

/** The SDK's network client: requestType 0 is GET, 1 is POST; returns the response body. */
public interface c {
    byte[] a(byte requestType, String url, JSONObject postData, Map<String, String> header, byte dataType,
             boolean addRawData, int timeout) throws RangersHttpException;
}
