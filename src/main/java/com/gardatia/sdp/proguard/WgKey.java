package com.gardatia.sdp.proguard;

import android.util.Base64;

import java.security.SecureRandom;

/**
 * A key of the client's key pair for the SDP controller: a Curve25519 key, or in SM mode the SM2
 * key the native library made.
 */
public final class WgKey {
    private final byte[] key;

    public WgKey(byte[] key) {
        this.key = key.clone();
    }

    /**
     * 32 random bytes, clamped as Curve25519 requires.
     */
    public static WgKey generatePrivateKey() {
        byte[] key = new byte[32];
        new SecureRandom().nextBytes(key);
        key[0] &= (byte) 248;
        key[31] &= 127;
        key[31] |= 64;
        return new WgKey(key);
    }

    public static WgKey derivePublicKey(WgKey privateKey) {
        byte[] publicKey = new byte[32];
        Curve25519Engine.scalarMult(publicKey, 0, privateKey.key, null);
        return new WgKey(publicKey);
    }

    public byte[] getBytes() {
        return key.clone();
    }

    public byte[] getEncoded() {
        return getBytes();
    }

    public String getHexString() {
        return SdpCrypto.toHexLower(key);
    }

    public String toBase64() {
        return Base64.encodeToString(key, Base64.NO_WRAP);
    }

    /**
     * The key as the login's cf text expects it, in SM mode hex, otherwise Base64.
     */
    public String toSmText() {
        return getHexString();
    }

    public String toText() {
        return toBase64();
    }

    /**
     * The key as the gateway's auth token.
     */
    public String toTokenText() {
        return toBase64();
    }
}
