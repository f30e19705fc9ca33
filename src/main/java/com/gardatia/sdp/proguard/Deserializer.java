package com.gardatia.sdp.proguard;

import com.bytedance.covode.number.Covode;

import java.lang.reflect.Type;

public interface Deserializer<T> {
    // Records the class index when the interface is initialized.
    boolean CLASS_INDEXED = indexClass();

    /**
     * Interfaces allow no static block, so a field initializer calls this in its place.
     */
    static boolean indexClass() {
        Covode.recordClassIndex(192532);
        return true;
    }

    T deserialize(JsonElement json, Type typeOfT, DeserializationContext context) throws BaseException;
}
