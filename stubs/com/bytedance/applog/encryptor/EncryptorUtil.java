// Stand-in for the AppLog analytics SDK (com.bytedance.applog), which no registry serves; its
// obfuscated member names are the ones the app calls.
package com.bytedance.applog.encryptor;

/**
 * The SDK's payload encryption. Its algorithm and key belong to the analytics server, which is not
 * part of this build: the payload is passed on as it is.
 */
public final class EncryptorUtil {
    private EncryptorUtil() {
    }

    public static byte[] a(byte[] data, int length) {
        byte[] out = new byte[length];
        System.arraycopy(data, 0, out, 0, length);
        return out;
    }
}
