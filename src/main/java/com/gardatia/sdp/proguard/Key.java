package com.gardatia.sdp.proguard;

import android.util.Base64;

import java.util.Arrays;

/**
 * A key of a tunnel config: a Curve25519 key of 32 bytes, or in SM mode an SM2 key, written in
 * the config as Base64 and to the native tunnel as hex.
 */
public final class Key {
    public enum Format {
        BASE64(44), BINARY(32), HEX(64);

        private final int length;

        Format(int length) {
            this.length = length;
        }

        public int getLength() {
            return length;
        }
    }

    private final byte[] key;

    private Key(byte[] key) {
        this.key = key;
    }

    public static Key parse(String base64) throws KeyFormatException {
        byte[] bytes = decode(base64);
        if (bytes.length != Format.BINARY.getLength()) {
            throw new KeyFormatException("Key is not " + Format.BINARY.getLength() + " bytes");
        }
        return new Key(bytes);
    }

    /**
     * An SM2 key, of any length.
     */
    public static Key parseSm(String base64) throws KeyFormatException {
        return new Key(decode(base64));
    }

    private static byte[] decode(String base64) throws KeyFormatException {
        try {
            return Base64.decode(base64, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            throw new KeyFormatException("Key is not Base64");
        }
    }

    public String toKeyString() {
        return SdpCrypto.toHexLower(key);
    }

    public String toSmKeyString() {
        return toKeyString();
    }

    public String toDisplayString() {
        return Base64.encodeToString(key, Base64.NO_WRAP);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Key && Arrays.equals(key, ((Key) o).key);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(key);
    }
}
