package com.gardatia.sdp.proguard;

import com.bytedance.covode.number.Covode;

public interface FieldAccessor {

    // Records the class index once, when the interface is initialized.
    boolean initialized = initialize();

    /**
     * Returns a constant true so that the call can serve as the initializer of an interface field.
     */
    static boolean initialize() {
        Covode.recordClassIndex(192605);
        return true;
    }

    boolean isSupported(Field field);

    FieldRange range(Field field);

    int get(Field field);

    long getLong(Field field);

    <R> R query(FieldQuery<R> query);
}
