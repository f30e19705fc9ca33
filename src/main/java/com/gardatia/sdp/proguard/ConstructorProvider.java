package com.gardatia.sdp.proguard;

/**
 * Makes instances of a type.
 */
public interface ConstructorProvider {
    <T> Instance<T> constructorFor(TypeRef<T> type);

    interface Instance<T> {
        T construct();
    }
}
