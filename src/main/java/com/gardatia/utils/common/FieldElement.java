package com.gardatia.utils.common;

import java.math.BigInteger;

/** An element of a curve's field: its value and the field's size in bits. */
public class FieldElement {
    private final BigInteger value;
    private final int fieldSize;

    public FieldElement(BigInteger value, int fieldSize) {
        this.value = value;
        this.fieldSize = fieldSize;
    }

    public BigInteger toBigInteger() {
        return value;
    }

    public int getFieldSize() {
        return fieldSize;
    }
}
