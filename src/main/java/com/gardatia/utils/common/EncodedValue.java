package com.gardatia.utils.common;

/** An element's encoded form. */
public interface EncodedValue {
    byte[] getBytes();
}
