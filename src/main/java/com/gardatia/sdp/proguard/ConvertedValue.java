package com.gardatia.sdp.proguard;

/**
 * A date-time value held by a converter.
 */
public final class ConvertedValue {
    private final FieldAccessor value;

    private ConvertedValue(FieldAccessor value) {
        this.value = value;
    }

    public static ConvertedValue from(FieldAccessor value) {
        return new ConvertedValue(ValueObjects.requireNonNull(value));
    }

    public FieldAccessor getValue() {
        return value;
    }
}
