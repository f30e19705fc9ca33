package com.gardatia.utils.common;

/**
 * Base of the curve elements that have an encoded form; an element with no content of its own
 * encodes to no bytes.
 */
public abstract class AbstractEcElement {

    public EncodedValue encode() {
        return new EncodedBytes(new byte[0]);
    }
}
