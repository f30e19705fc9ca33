package com.gardatia.utils.common;

import java.math.BigInteger;

/** One coordinate of a key point. */
public class KeyCoordinate {
    private final BigInteger value;

    public KeyCoordinate(BigInteger value) {
        this.value = value;
    }

    public BigInteger getValue() {
        return value;
    }
}
