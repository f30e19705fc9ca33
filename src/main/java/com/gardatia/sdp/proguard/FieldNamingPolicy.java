package com.gardatia.sdp.proguard;

import java.lang.reflect.Field;

/**
 * How a field's JSON name follows from its Java name.
 */
public enum FieldNamingPolicy {
    IDENTITY;

    public String translateName(Field field) {
        return field.getName();
    }
}
