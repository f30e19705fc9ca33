package com.gardatia.sdp.proguard;

/**
 * Argument checks.
 */
public final class Preconditions2 {
    public static <T> T checkNotNull(T value) {
        return ValueObjects.requireNonNull(value);
    }
}
