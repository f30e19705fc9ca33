// Stand-in for the TTWebView kernel SDK's hex helper (see TTWebSdk).
package com.bytedance.lynx.webview.util;

public final class HexUtils {
    private HexUtils() {
    }

    /** Lower-case hex digits of bytes. */
    public static String toHexString(byte[] bytes) {
        StringBuilder out = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            out.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return out.toString();
    }
}
