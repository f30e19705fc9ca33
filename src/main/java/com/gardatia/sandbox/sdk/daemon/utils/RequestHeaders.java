/*
 * Builds header maps for server requests. The base map carries version and language, the download
 * variant adds an Authorization value from HmacSigner, and the auth variant adds Authorization and
 * MOS values produced by DesUtils.desEncrypt. Each call returns a new mutable HashMap, so callers
 * may add to it.
 */
package com.gardatia.sandbox.sdk.daemon.utils;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.sdk.daemon.mbs.ServerConfig;

import java.util.HashMap;
import java.util.Map;

public class RequestHeaders {
    static {
        Covode.recordClassIndex(191682);
    }

    public static Map<String, String> defaultHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        try {
            String version = ServerConfig.getServerVersion();
            headers.put("version", version);
        } catch (Throwable e) {
            // A fixed fallback version keeps the header present even when the server version
            // cannot be read.
            headers.put("version", "v2.0.8");
        }
        headers.put("MosLanguage", "zh_CN");
        return headers;
    }

    /**
     * Signs the server uid, company code and path joined by newlines, keyed by the company code.
     * Any failure returns null, so callers must handle a null map.
     */
    public static Map<String, String> downloadHeaders(String path) {
        try {
            Map<String, String> headers = defaultHeaders();
            String companyCode = ServerConfig.getCompanyCode();
            headers.put("Authorization", HmacSigner.sign(ConfigStore.getServerUid() + '\n' + companyCode + '\n' + path, companyCode));
            if(DebugLog.isEnabled()) DebugLog.log("getDownloadHeader: " + headers.toString());
            return headers;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Fields are joined with "|" in a fixed order: uid, "Android", MAC address, server,
     * millisecond time, "2.0", company code. A null uid or server becomes an empty string so the
     * field positions stay fixed. Errors propagate to the caller.
     */
    public static Map<String, String> authHeaders(String uid, String server) throws Exception {
        Map<String, String> result = null;
        if(server == null) server = "";
        if(uid == null) uid = "";
        String mac = DeviceInfo2.getMacAddress();
        long time = System.currentTimeMillis();
        String companyCode = ServerConfig.getCompanyCode();
        String ps = uid + "|Android|" + mac + "|" + server + "|" + time + "|2.0|" + companyCode;
        DebugLog.log("auth: " + ps);

        String encodePs = DesUtils.desEncrypt(ps);

        int isDynamic = CompatUtils.isLargeScreen(AppEnv.getContext()) ? 2 : 1;
        // The plaintext is "2|1|0" on a large screen and "1|1|0" otherwise.
        String mos = DesUtils.desEncrypt(String.format("%s|%s|%s", isDynamic, 1, 0));
        result = RequestHeaders.defaultHeaders();
        result.put("Authorization", encodePs);
        result.put("MOS", mos);
        if(DebugLog.isEnabled()) DebugLog.log("getHeader: " + result.toString());
        return result;
    }
}
