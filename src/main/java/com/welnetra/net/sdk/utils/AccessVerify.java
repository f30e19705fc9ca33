/*
 * Builds and checks signed access codes. generateCode signs token + timestamp + url with HMAC-SHA1
 * keyed by keyword, packs the fields into JSON, then AES-encrypts and Base64-encodes it.
 * restoreCode decrypts such a code back into a string map, and verifySign recomputes the signature
 * from that map and also rejects codes older than one minute. aesEncode and aesDecode share KEY_VI
 * and must use the same key literal, otherwise restored codes come back empty.
 */
package com.welnetra.net.sdk.utils;

import android.util.Base64;
import android.util.Log;

import com.bytedance.covode.number.Covode;

import java.lang.reflect.UndeclaredThrowableException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接入授权校验类
 */
public class AccessVerify {

    static {
        Covode.recordClassIndex(64043);
    }

    /**
     * Must be exactly 16 bytes, the AES block size, or cipher init fails and aesEncode/aesDecode
     * return null.
     */
    private static final byte[] KEY_VI = "IV_PLACEHOLDER__".getBytes();

    AccessVerify() {
    }

    /**
     * 解密
     *
     * @param sKey 密钥
     * @param src  Base64编码的密文
     * @return 明文，失败时为null
     */
    private static String aesDecode(String sKey, String src) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(sKey.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(KEY_VI));
            // NO_WRAP matches aesEncode's output, which has no line breaks.
            byte[] bytes = cipher.doFinal(Base64.decode(src, Base64.NO_WRAP));
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception ce) {
            ce.printStackTrace();
        }
        return null;
    }

    /**
     * 加密
     *
     * @param sKey      密钥
     * @param ClearText 明文
     * @return Base64编码的密文，失败时为null
     */
    private static String aesEncode(String sKey, String ClearText) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(sKey.getBytes(), "AES");

            Cipher encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(KEY_VI);
            encryptCipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
            byte[] ciphers = encryptCipher.doFinal(ClearText.getBytes("utf-8"));
            return Base64.encodeToString(ciphers, Base64.NO_WRAP);
        } catch (Exception ce) {
            ce.printStackTrace();
        }
        return null;
    }

    /**
     * The timestamp is in milliseconds; verifySign later compares it with its own clock, so codes
     * go stale 60 seconds after creation. Returns null if encryption fails.
     */
    public static String generateCode(String token, String url, String keyword) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        Log.e("UUWebSdk", "generateAuthCode:"
                + "url=" + url
                + "=timestamp=" + timestamp);
        // Concatenation order must match verifySign exactly, or signatures never compare equal.
        String sign = hmac_sha_base64("HmacSHA1", keyword, token + timestamp + url);
        JSONObject code = new JSONObject();
        try {
            code.put("token", token);
            code.put("timestamp", timestamp);
            code.put("sign", sign);
            code.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return aesEncode("KEY_PLACEHOLDER_KEY_PLACEHOLDER_", code.toString());
    }

    /**
     * hmac_sha_base64算法
     *
     * @param algorithm 算法
     * @param adKey   密钥
     * @param adData   data
     * @return string
     */
    private static String hmac_sha_base64(String algorithm, String adKey, String adData) {
        try {
            Mac hmac = Mac.getInstance(algorithm);
            SecretKeySpec sk = new SecretKeySpec(adKey.getBytes("utf-8"), hmac.getAlgorithm());
            hmac.init(sk);
            byte[] rawHmac = hmac.doFinal(adData.getBytes("utf-8"));
            return Base64.encodeToString(rawHmac, Base64.NO_WRAP);
        } catch (Exception e) {
            // Checked crypto and encoding errors surface as an unchecked exception, so callers of
            // generateCode and verifySign see them as runtime failures.
            throw new UndeclaredThrowableException(e);
        }
    }

    private static String hmac_sha_base64Pre(String algorithm, String adKey, String adData) {
        try {
            Mac hmac = Mac.getInstance(algorithm);
            // Unlike hmac_sha_base64, this uses the platform default charset for both key and
            // data.
            SecretKeySpec sk = new SecretKeySpec(adKey.getBytes(), "AES");
            hmac.init(sk);
            byte[] rawHmac = hmac.doFinal(adData.getBytes());
            return Base64.encodeToString(rawHmac, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new UndeclaredThrowableException(e);
        }
    }

    public static Map<String, String> restoreCode(String code) {
        Map<String, String> auth = new HashMap<>();
        String json = aesDecode("KEY_PLACEHOLDER_KEY_PLACEHOLDER_", code);
        // Decryption failure yields an empty map, which verifySign then rejects because the
        // required keys are missing.
        if (json == null) {
            return auth;
        }
        try {
            JSONObject jsonObj = new JSONObject(json);
            Iterator<?> it = jsonObj.keys();
            String key;
            while (it.hasNext()) {
                key = it.next().toString();
                auth.put(key, jsonObj.getString(key));
            }
        } catch (JSONException e) {
            // Entries read before a JSON error stay in the returned map.
            e.printStackTrace();
        }
        return auth;
    }

    public static boolean verifySign(Map metadata, String url, String keyword) {
        Long currentTime = new Date().getTime();
        if (metadata == null || metadata.get("timestamp") == null
                || metadata.get("token") == null || metadata.get("sign") == null) {
            return false;
        }
        // A non-numeric timestamp throws NumberFormatException here, which is not caught.
        Long reqTime = Long.valueOf(metadata.get("timestamp").toString());
        System.out.println(String.format("时间对比: %s : %s", currentTime, reqTime));
        // Example: now 1,000,070,000 and request 1,000,000,000 gives 70,000 ms, over 60,000, so it
        // fails. A timestamp later than now gives a negative difference and passes this check.
        if (currentTime - reqTime > 1000 * 60) {
            return false;
        }
        String token = metadata.get("token").toString();
        String timestamp = metadata.get("timestamp").toString();
        String sign = metadata.get("sign").toString();
        // The keyword must be the one given to generateCode; equal Base64 strings mean equal MACs.
        String verify = hmac_sha_base64("HmacSHA1", keyword, token + timestamp + url);
        return sign.equals(verify);
    }
}
