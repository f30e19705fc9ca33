package com.gardatia.sdp.proguard;

import java.lang.reflect.Type;

/**
 * A Java type with its raw class.
 */
public class TypeRef<T> {
    final Type type;
    final Class<? super T> rawType;

    @SuppressWarnings("unchecked")
    TypeRef(Type type) {
        this.type = com.google.gson.internal.$Gson$Types.canonicalize(type);
        this.rawType = (Class<? super T>) com.google.gson.internal.$Gson$Types.getRawType(this.type);
    }

    public static <T> TypeRef<T> of(Class<T> type) {
        return new TypeRef<>(type);
    }

    public final Class<? super T> getRawType() {
        return rawType;
    }

    public final Type getType() {
        return type;
    }

    @Override
    public String toString() {
        return com.google.gson.internal.$Gson$Types.typeToString(type);
    }
}
