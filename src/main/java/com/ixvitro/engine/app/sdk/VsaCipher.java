/*
 * Static front end to the cipher module: each method forwards to ZModule.invoke with the CIPHER
 * module type and an operation number (0 in getKey, 1 in encrypt, 2 in decrypt) and casts the
 * returned object to a byte array.
 */
package com.ixvitro.engine.app.sdk;

import com.bytedance.covode.number.Covode;
import com.ixvitro.engine.app.sdk.module.ZModule;

public class VsaCipher {
    static {
        Covode.recordClassIndex(194309);
    }

    public static byte[] decrypt(byte[] data) {
        // Null or empty input returns null without calling the module, so a null result can mean
        // either no input or a null module result.
        if (data == null || data.length == 0) {
            return null;
        }
        return (byte[]) ZModule.invoke(ZModule.TModuleType.CIPHER.getValue(), 2, data, null);
    }

    public static byte[] encrypt(byte[] data, boolean tight) {
        if (data == null || data.length == 0) {
            return null;
        }
        // The tight flag is boxed and passed as the fourth argument, where decrypt passes null.
        return (byte[]) ZModule.invoke(ZModule.TModuleType.CIPHER.getValue(), 1, data, tight);
    }

    public static byte[] getKey() {
        return (byte[]) ZModule.invoke(ZModule.TModuleType.CIPHER.getValue(), 0, null, null);
    }
}
