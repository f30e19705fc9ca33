package com.gardatia.sdp.proguard;

/**
 * Upper-case hex of bytes.
 */
public final class HexUtil {
    public static String encode(byte[] bytes) {
        return SdpCrypto.toHexUpper(bytes);
    }
}
