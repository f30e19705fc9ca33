package com.gardatia.sdp.proguard;

import java.lang.reflect.Type;

/**
 * Lets a serializer write nested values.
 */
public interface SerializeContext {
    JsonTreeElement serialize(Object src, Type typeOfSrc);
}
