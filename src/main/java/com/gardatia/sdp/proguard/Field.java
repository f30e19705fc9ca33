package com.gardatia.sdp.proguard;

/**
 * A field of a date-time value, as a field accessor reads it.
 */
public interface Field {
}
