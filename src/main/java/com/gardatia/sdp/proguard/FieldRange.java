package com.gardatia.sdp.proguard;

/**
 * The valid values of a date-time field.
 */
public final class FieldRange {
    private final long min;
    private final long max;

    public FieldRange(long min, long max) {
        this.min = min;
        this.max = max;
    }

    public long getMinimum() {
        return min;
    }

    public long getMaximum() {
        return max;
    }
}
