package com.gardatia.sdp.proguard;

/**
 * The JSON codec as its adapter factories see it.
 */
public abstract class JsonEngine {
    public abstract <T> TypeAdapter<T> getAdapter(TypeToken<T> type);
}
