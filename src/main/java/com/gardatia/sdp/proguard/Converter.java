package com.gardatia.sdp.proguard;

/**
 * Turns a date-time value into another form.
 */
public interface Converter {
    Object apply(FieldAccessor value);
}
