package com.gardatia.utils.common;

/** An encoded form that is a plain octet string. */
public class EncodedBytes implements EncodedValue {
    private final byte[] bytes;

    public EncodedBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public byte[] getBytes() {
        return bytes.clone();
    }
}
