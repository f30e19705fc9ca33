/*
 * Declares the native entry points used by GardaTiaMbsUtil. They include getters that return key,
 * IV and other strings, routines that encrypt or decrypt byte arrays, and a builder that turns a
 * String array into a request string. All are protected static, so only this package and
 * subclasses can call them.
 */
package com.gardatia.utils.common;

import com.bytedance.covode.number.Covode;

/**
 * Native methods link only after their library is loaded. GardaTiaMbsUtil loads "uudes" in its
 * static block before it calls any of these.
 */
public class GardaTiaMbsNativeUtil {

    static {
        Covode.recordClassIndex(192717);
    }

    protected static native String codingUUData(String data);

    /**
     * IllegalArgumentException is unchecked, so this throws clause forces nothing on callers;
     * decodeMbsData lets it propagate.
     */
    protected static native byte[] deCode(byte[] key, byte[] iv, byte[] data) throws IllegalArgumentException;

    protected static native byte[] deUUData(byte[] data, String key, String iv);

    protected static native byte[] enCode(byte[] key, byte[] iv, byte[] data);

    protected static native byte[] enUUData(byte[] data, String key, String iv);

    protected static native String getUUADataP();

    protected static native String getUUDReqData(String[] params);

    protected static native String getUUMbsGData();

    protected static native String getUUMbsGIData();

    protected static native String getUUMbsKeyData();

    protected static native String getUUMbsLData();

    protected static native String getUUMbsScData();

    protected static native String getUUMbsScVData();

    protected static native String getUUMbsViData();

    protected static native String getUURData();


}
