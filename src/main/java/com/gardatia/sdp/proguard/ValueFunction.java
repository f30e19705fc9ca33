package com.gardatia.sdp.proguard;

/**
 * Maps a value to another.
 */
public interface ValueFunction<T, R> {
    R apply(T value);
}
