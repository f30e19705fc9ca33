package com.android.sandboxsdk.publish;

import com.gardatia.sandboxsdk.publish.UUCipherOutputStream;

import java.io.OutputStream;

/**
 * The controller's name for the SDK's block-encrypting stream (UUCipherOutputStream).
 */
public class EncryptingOutputStream extends UUCipherOutputStream {

    public EncryptingOutputStream(OutputStream out, int maxBufSize) {
        super(out, maxBufSize);
    }
}
