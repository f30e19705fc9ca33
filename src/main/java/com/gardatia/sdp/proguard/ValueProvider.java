package com.gardatia.sdp.proguard;

import com.bytedance.covode.number.Covode;

public interface ValueProvider<T> {
    // Records the class index when the interface is initialized.
    boolean CLASS_INDEXED = indexClass();

    /**
     * Stands in for a static block, as in Deserializer.
     */
    static boolean indexClass() {
        Covode.recordClassIndex(192533);
        return true;
    }

    T provide();
}
