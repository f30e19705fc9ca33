/*
 * Turns a value of type T into a JsonTreeElement, given its declared type and a SerializeContext;
 * AnnotatedAdapterFactory wraps implementations in a TreeAdapter.
 */
package com.gardatia.sdp.proguard;

import com.bytedance.covode.number.Covode;

import java.lang.reflect.Type;

public interface ValueSerializer<T> {
    boolean begin$ = begin$();

    static boolean begin$() {
        Covode.recordClassIndex(192028);
        return true;
    }

    JsonTreeElement serialize(T src, Type type, SerializeContext context);
}
