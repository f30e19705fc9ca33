/*
 * Wraps the native routines of GardaTiaMbsNativeUtil and SmCipher for request encryption, response
 * decryption and the Authorization-Client header. Key and IV strings come from native getters and
 * are cached in static fields that start empty. getAuthHeader reads values from a request body map
 * and fills in defaults. It then passes them in a fixed order to the native getUUDReqData and
 * encrypts the result with smEncrypt. The encrypted string is returned as the only header entry.
 */
package com.gardatia.utils.common;

import android.content.Context;
import android.content.res.Configuration;

import com.bytedance.covode.number.Covode;
import com.LibraryLoader;
import com.welnetra.net.sdk.utils.Base64Utils;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * GardaTiaMbs 的接入封装类
 */
public class GardaTiaMbsUtil {

    static {
        Covode.recordClassIndex(192718);
        // If loading throws here, class initialization fails and every later use of
        // GardaTiaMbsUtil fails too, so no native method is reached without the library.
        LibraryLoader.loadLibrary("uudes");
    }


    /**
     * Each cache field starts as "" so that its getter calls the native source on first use and
     * keeps the fetched value afterwards.
     */
    private static String mbsIv = "";
    private static String mbsKey = "";

    private static String mbsScanKey = "";
    private static String mbsScanIv = "";

    private static String mbsLogKey = "";

    private static String mbsGmIv = "";
    private static String mbsGmKey = "";


    /**
     * Filled both by getUUAPData and by smEncrypt(byte[]), which repeats the same empty check
     * inline.
     */
    private static String uuaDataP = "";

    /**
     * null means the screen size has not been read yet; isPad stores its first successful answer
     * and reuses it for every later Context.
     */
    private static Boolean padCache = null;

    public static String getMbsGmIv() {
        // A value that StringUtil.isEmpty rejects is fetched again on the next call, as in each
        // getter of this kind.
        if(StringUtil.isEmpty(mbsGmIv))
        {
            mbsGmIv = GardaTiaMbsNativeUtil.getUUMbsGIData();
        }

        return mbsGmIv;
    }

    public static String getMbsGmKey() {
        if(StringUtil.isEmpty(mbsGmKey))
        {
            mbsGmKey = GardaTiaMbsNativeUtil.getUUMbsGData();
        }
        return mbsGmKey;
    }


    public static String getMbsIv() {
        if(StringUtil.isEmpty(mbsIv))
        {
            mbsIv = GardaTiaMbsNativeUtil.getUUMbsViData();
        }
        return mbsIv;
    }

    public static String getMbsKey() {
        if(StringUtil.isEmpty(mbsKey))
        {
            mbsKey = GardaTiaMbsNativeUtil.getUUMbsKeyData();
        }
        return mbsKey;
    }

    public static String getMbsLogKey() {
        if(StringUtil.isEmpty(mbsLogKey))
        {
            mbsLogKey = GardaTiaMbsNativeUtil.getUUMbsLData();
        }
        return mbsLogKey;
    }

    public static String getMbsScanIv() {
        if(StringUtil.isEmpty(mbsScanIv))
        {
            mbsScanIv = GardaTiaMbsNativeUtil.getUUMbsScVData();
        }
        return mbsScanIv;
    }

    public static String getMbsScanKey() {
        if(StringUtil.isEmpty(mbsScanKey))
        {
            mbsScanKey = GardaTiaMbsNativeUtil.getUUMbsScData();
        }
        return mbsScanKey;
    }

    public static String getUUAPData()
    {
        if(StringUtil.isEmpty(uuaDataP))
        {
            uuaDataP = GardaTiaMbsNativeUtil.getUUADataP();
        }
        return uuaDataP;
    }
    public static String getUURandomData() {
        // Unlike the getters above, this value is never cached, so each call asks the native side
        // again.
        return GardaTiaMbsNativeUtil.getUURData();
    }

    public static String codingData(String data)
    {
        return GardaTiaMbsNativeUtil.codingUUData(data);
    }


    /**
     * mbs接口加密
     */
    public synchronized static String encodeMbsData(String data) {

        byte[] encrypted = null;
        try {
            // Key and IV bytes use the platform default charset through getBytes(), while the data
            // is encoded as UTF-8. The method is synchronized on the class, so it shares one lock
            // with deAData and enAData.
            encrypted = GardaTiaMbsNativeUtil.enCode(getMbsKey().getBytes(), getMbsIv().getBytes(), data.getBytes("utf-8"));
            // A null native result returns an empty string, and so does an encoding error.
            // The return type alone does not show whether encryption happened.
            return encrypted != null ? Base64Utils.encode(encrypted) : "";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * mbs接口header中 Authorization-Client加密
     */
    public static String getUUDReqHData(String[] params) {
        // The native call builds a plain request string from params. Its bytes, in the default
        // charset, are then encrypted with the cached uuaDataP key by smEncrypt, which returns ""
        // on any exception.
        String sReq = getUUHData(params);
        return smEncrypt(sReq.getBytes());
    }

    public static String getUUHData(String[] params) {
        return GardaTiaMbsNativeUtil.getUUDReqData(params);
    }

    public static boolean isPad(Context context) {
        try {
            if (padCache == null) {
                // A device counts as a pad when the size bits reach SCREENLAYOUT_SIZE_LARGE, so
                // large and xlarge give true; normal (2) against large (3) gives false.
                int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
                padCache = (size >= Configuration.SCREENLAYOUT_SIZE_LARGE);
            }
            return padCache;
        } catch (Throwable t) {
            // A throw returns false without setting padCache, so the next call tries again.
            t.printStackTrace();
            return false;
        }
    }

    public static String smEncrypt(byte[] sReq) {
        try {
            // Same lazy fetch as getUUAPData; the fetched value then serves as the SmCipher key,
            // and any exception becomes "".
            if(StringUtil.isEmpty(uuaDataP))
            {
                uuaDataP = GardaTiaMbsNativeUtil.getUUADataP();
            }
            return SmCipher.encrypt(sReq, uuaDataP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * @behavior 获取构造mbs接口需要的header
     */
    public static ConcurrentHashMap<String, String> getAuthHeader(Context context, Map<String, Object> body) {
        ConcurrentHashMap<String, String> header = new ConcurrentHashMap<>();
        String userId;
        // Each value is read only when its key is present. A present key mapped to null yields
        // null, and a non-String value fails the cast with ClassCastException.
        if (body.containsKey("userId")) {
            userId = (String) body.get("userId");
        } else {
            userId = "0";
        }

        String securityId;
        if (body.containsKey("securityId")) {
            securityId = (String) body.get("securityId");
        } else {
            securityId = "";
        }
        String token;
        if (body.containsKey("token")) {
            token = (String) body.get("token");
        } else {
            token = "";
        }

        String ts;
        if (body.containsKey("timestamp")) {
            ts = (String) body.get("timestamp");
        } else {
            // Without a timestamp entry the current time in milliseconds is used, so two calls
            // with the same body pass different ts values.
            ts = System.currentTimeMillis()+"";
        }
        String version = "";
        if (body.containsKey("appVersion")) {
            version = (String) body.get("appVersion");
        }
        String signature = "";
        if (body.containsKey("orgCode")) {
            signature = (String) body.get("orgCode");
        }
        // Defaults to "2" on a pad and "1" otherwise, unless the body supplies terminalType.
        String type = String.valueOf(isPad(context) ? 2 : 1);
        if (body.containsKey("terminalType")) {
            type = (String) body.get("terminalType");
        }
        String lang = "1";
        if (body.containsKey("language")) {
            // Accepts an Integer or a String, e.g. Integer 3 gives "3"; any other type keeps the
            // default "1", and aesCode below follows the same rule with default "0".
            Object l = body.get("language");
            if (l instanceof Integer) {
                lang = String.valueOf((Integer) body.get("language"));
            } else if (l instanceof String) {
                lang = (String) body.get("language");
            }
        }
        // Read after orgCode, so when both keys are present sign wins; both fill the same
        // signature slot.
        if (body.containsKey("sign")) {
            signature = (String) body.get("sign");
        }
        String aesCode = "0";
        if (body.containsKey("aesCode")) {
            Object l = body.get("aesCode");
            if (l instanceof Integer) {
                aesCode = String.valueOf(body.get("aesCode"));
            } else if (l instanceof String) {
                aesCode = (String) body.get("aesCode");
            }
        }
        String aesKey = "";
        if (body.containsKey("aesKey")) {
            aesKey = (String) body.get("aesKey");
        }
        String osType = "Android";
        if (body.containsKey("osType")) {
            osType = (String) body.get("osType");
        }
        String reserved = "";
        // The twelve values are passed by position only, so this order is the contract with
        // getUUDReqData; reserved is always empty.
        String authorization = getUUDReqHData(new String[]{
                userId,
                osType,
                securityId,
                token,
                ts,
                version,
                signature,
                type,
                lang,
                reserved,
                aesCode,
                aesKey});
        // The map is new on each call and holds only this entry.
        header.put("Authorization-Client", authorization);
        return header;
    }

    /**
     * 报文解密
     */
    public static String smDecrypt(String secretData, String key) {
        try {
            // Any exception from SmCipher is printed and mapped to "", so callers cannot tell a
            // failure from an empty result.
            return SmCipher.decrypt(secretData, key);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 报文加密
     */
    public static String smEncrypt(byte[] secretData, String key) {
        try {
            // Unlike smEncrypt(byte[]), the caller supplies the key here, and uuaDataP is neither
            // read nor fetched.
            return SmCipher.encrypt(secretData, key);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 报文解密
     */
    public synchronized static byte[] deAData(byte[] data, String key, String iv) {
        // Synchronized, like enAData and encodeMbsData(String), so no two of these three run at
        // once; decodeMbsData and the three-argument encodeMbsData take no lock.
        return GardaTiaMbsNativeUtil.deUUData(data, key, iv);
    }


    /**
     * 解密数据
     *
     * @param textData      要被解密的数据
     * @param key           解密使用的key
     * @param iv            解密使用的iv
     * @return  解密的原始数据
     */
    public static String decodeMbsData( String textData, String key, String iv) {
        String result = "";
        try {
            // The text is Base64-decoded before the native deCode. The IllegalArgumentException
            // that deCode declares is not caught here, and only the encoding exception leaves the
            // "" default in place.
            byte[] dByte = GardaTiaMbsNativeUtil.deCode(key.getBytes(), iv.getBytes(), Base64Utils.decode(textData));
            result = new String(dByte, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 加密数据
     *
     * @param data        要加密的数据
     * @param key         加密使用的key
     * @param iv          加密使用的iv
     * @return            加密后的数据
     */
    public synchronized static byte[] enAData(byte[] data, String key, String iv) {
        // Raw bytes in and out, with no Base64 step, unlike encodeMbsData.
        return GardaTiaMbsNativeUtil.enUUData(data, key, iv);
    }

    /**
     * 加密数据
     *
     * @param data        要加密的数据
     * @param key         加密使用的key
     * @param iv          加密使用的iv
     * @return            加密后的数据
     */
    public static String encodeMbsData(String data, String key, String iv ) {
        byte[] encrypted = null;
        try {
            // Same steps as encodeMbsData(String), but with the caller's key and IV and without
            // synchronization.
            encrypted = GardaTiaMbsNativeUtil.enCode(key.getBytes(), iv.getBytes(), data.getBytes("utf-8"));
            return encrypted != null?Base64Utils.encode(encrypted):"";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }


}
