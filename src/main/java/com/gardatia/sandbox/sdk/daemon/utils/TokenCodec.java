package com.gardatia.sandbox.sdk.daemon.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** How the daemon keeps texts in the shared config and sends keys: Base64 of their UTF-8 bytes. */
public class TokenCodec {

    public static String encode(String text) {
        return text == null ? null : encodeBytes(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String encodeBytes(byte[] bytes) {
        return bytes == null ? null : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /** The text; null for no text, "" for text that is no such code. */
    public static String decode(String code) {
        if (code == null) {
            return null;
        }
        try {
            return new String(Base64.decode(code, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
