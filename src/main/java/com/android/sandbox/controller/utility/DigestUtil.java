/*
 * Hashes bytes with a MessageDigest and renders the result as lowercase hex. digestString encodes
 * text with the platform default charset and passes the bytes down through digestHex, digest and
 * toHex; a failed digest comes back as null.
 */
package com.android.sandbox.controller.utility;

import java.security.MessageDigest;

public class DigestUtil {

    public static String digestString(final String string) {
        return digestHex(string.getBytes());
    }

    /**
     * Any failure, including an unavailable algorithm, is printed and gives null instead of an
     * exception.
     */
    public static byte[] digest(final byte[] data) {
        byte[] result = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            if (null != digest) {
                digest.update(data);
                result = digest.digest();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public static String digestHex(final byte[] data) {
        String result = null;
        byte[] dataDigest = digest(data);
        if (dataDigest != null) {
            result = toHex(dataDigest);
        }
        return result;
    }

    public static String toHex(final byte[] bytes) {
        if (null == bytes) {
            return null;
        }
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        // Each byte splits into high and low nibbles; masking with 0x0f undoes sign extension, so
        // byte -1 becomes "ff".
        for (byte b : bytes) {
            builder.append("0123456789abcdef".charAt((b >> 4) & 0x0f));
            builder.append("0123456789abcdef".charAt(b & 0x0f));
        }
        return builder.toString();
    }
}
