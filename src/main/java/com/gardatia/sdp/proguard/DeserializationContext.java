package com.gardatia.sdp.proguard;

import java.lang.reflect.Type;

/**
 * Lets a deserializer read nested values.
 */
public interface DeserializationContext {
    <R> R deserialize(JsonElement json, Type typeOfT) throws BaseException;
}
