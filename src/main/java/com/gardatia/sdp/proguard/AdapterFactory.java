package com.gardatia.sdp.proguard;

/**
 * Makes an adapter for a type, or null for a type it does not handle.
 */
public interface AdapterFactory {
    <T> ValueAdapter<T> create(JsonEngine gson, TypeRef<T> type);
}
