/*
 * Builds a private and public WgKey pair in one of two ways, chosen by the constructor flag.
 */
package com.gardatia.sdp.proguard;

import com.gardatia.sdp.channel.android.backend.GoBackend;

public class WgKeyPair {

    public final WgKey privateKey;
    public final WgKey publicKey;

    public WgKey getPrivateKey() {
        return privateKey;
    }

    public WgKey getPublicKey() {
        return publicKey;
    }

    public WgKeyPair(boolean isRequest) {
        if (isRequest) {
            // Bytes 0 to 31 become the private key and bytes 32 to 96 the public key; a shorter
            // array makes arraycopy throw.
            final byte[] keys = GoBackend.wgGenerateKeyPair();
            final byte[] privateKey = new byte[32];
            final byte[] publicKey = new byte[65];
            System.arraycopy(keys, 0, privateKey, 0, 32);
            System.arraycopy(keys, 32, publicKey, 0, 65);
            this.privateKey = new WgKey(privateKey);
            this.publicKey = new WgKey(publicKey);
        } else {
            this.privateKey = WgKey.generatePrivateKey();
            // The public key is derived from the private key field assigned just above.
            this.publicKey = WgKey.derivePublicKey(privateKey);
        }
    }
}
