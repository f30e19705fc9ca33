package com.gardatia.sdp.proguard;

/**
 * Takes a value.
 */
public interface ValueConsumer<T> {
    void accept(T value);
}
