package com.gardatia.sdp.proguard;

/**
 * A question put to a date-time value.
 */
public interface FieldQuery<R> {
    R queryFrom(FieldAccessor accessor);
}
