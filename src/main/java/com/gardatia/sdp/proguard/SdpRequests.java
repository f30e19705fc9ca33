/*
 * REST path constants and payload builders for the SDP client. Each encrypt method puts a few
 * fields into a JSON object and takes its bytes in the default charset. It then SM4-CBC encrypts
 * them through GoBackend with a key and IV from constant strings. Any failure, in JSON building or
 * in encryption, gives null, so callers check for null rather than catch.
 */
package com.gardatia.sdp.proguard;

import com.bytedance.covode.number.Covode;
import com.gardatia.sdp.bridge.log.ZZLog;
import com.gardatia.sdp.channel.android.backend.GoBackend;

import org.json.JSONObject;

public class SdpRequests {
    static {
        Covode.recordClassIndex(192026);
    }

    /**
     * Not final, yet the URL constants below are computed from it once at class initialization, so
     * a later change does not reach them.
     */
    public static String apiBasePath = "/gardatia/sdp/client/rest/base/";

    public static final String resourceListV5Url = apiBasePath + "v5/getResourceList";
    public static final String resourceListV4Url = apiBasePath + "v4/getResourceList";
    public static final String resourceListV3Url = apiBasePath + "v3/getResourceList";
    public static final String resourceListV2Url = apiBasePath + "v2/getResourceList";

    public static final String resourceListV1Url = apiBasePath + "v1/getResourceList";
    public static final String clientDeviceListUrl = apiBasePath + "v1/clientDeviceList";

    public static String buildAuthToken(String cid, String privateKeyText) {
        // Pipe-separated fields: current time in milliseconds, the literal 1, the key text, cid,
        // then the literal 0. For example, cid "c1" at time 1700 gives "1700|1|<key text>|c1|0".
        String uuAuth = System.currentTimeMillis() + "|1|" + privateKeyText + "|" + cid + "|0";
        // The log line leaves the token itself out.
        ZZLog.e("SdpAuth built");
        return uuAuth;
    }


    public static byte[] encryptCidRequest(String cid) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cid", cid);
            String requestJson = jsonObject.toString();
            // SM4 takes a 16-byte key and IV, so each of these strings must encode to exactly 16
            // bytes.
            byte[] sm4Key = "YOUR_SM4_KEY_16B".getBytes();
            byte[] iv = "YOUR_SM4_IV__16B".getBytes();
            // Uses the platform default charset, so the plaintext bytes of non-ASCII field values
            // depend on it.
            byte[] plaintext = requestJson.getBytes();

            try {
                return GoBackend.sm4CBCEncrypt(sm4Key, iv, plaintext);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {}
        return null;
    }

    /**
     * Produces the same output as encryptCidRequest for the same cid.
     */
    public static byte[] encryptCidPayload(String cid) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cid", cid);
            String requestJson = jsonObject.toString();
            byte[] sm4Key = "YOUR_SM4_KEY_16B".getBytes();
            byte[] iv = "YOUR_SM4_IV__16B".getBytes();
            byte[] plaintext = requestJson.getBytes();

            try {
                return GoBackend.sm4CBCEncrypt(sm4Key, iv, plaintext);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {}
        return null;
    }
    public static byte[] encryptDeviceOperation(String cid, String deviceId, int enable) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cid", cid);
            jsonObject.put("deviceId", deviceId);
            // enable is stored under operate as a JSON number.
            jsonObject.put("operate", enable);
            String requestJson = jsonObject.toString();
            byte[] sm4Key = "YOUR_SM4_KEY_16B".getBytes();
            byte[] iv = "YOUR_SM4_IV__16B".getBytes();
            byte[] plaintext = requestJson.getBytes();

            try {
                return GoBackend.sm4CBCEncrypt(sm4Key, iv, plaintext);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {}
        return null;
    }


}
