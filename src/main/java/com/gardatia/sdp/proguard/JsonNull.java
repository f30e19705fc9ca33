/*
 * Represents JSON null as one shared instance whose equality and hash depend only on its type, so
 * all JsonNull objects compare equal.
 */
package com.gardatia.sdp.proguard;

import com.bytedance.covode.number.Covode;

/**
 * This class represents a null JSON element.
 */
public final class JsonNull extends JsonElement {
    static {
        Covode.recordClassIndex(192615);
    }

    public static final JsonNull INSTANCE = new JsonNull();

    /**
     * Private, so callers use INSTANCE.
     */
    private JsonNull() {
    }

    @Override
    public int hashCode() {
        return JsonNull.class.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || obj instanceof JsonNull;
    }
}
