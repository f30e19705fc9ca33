package com.gardatia.sdp.proguard;

/**
 * Gives a value.
 */
public interface ValueSupplier<T> {
    T get();
}
