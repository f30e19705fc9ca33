/*
 * Picks a set representation by element count. No elements returns the shared EMPTY_SET, one or
 * two build an InlineSet holding them directly, and three or more give an ArrayBackedSet over the
 * given array.
 */
package com.gardatia.sdp.proguard;

import com.bytedance.covode.number.Covode;

import java.util.Set;

public final class SetUtils {
    static {
        Covode.recordClassIndex(192051);
    }
    public static <E> Set<E> setOf(E... elements) {
        int length = elements.length;
        if (length != 0) {
            if (length != 1) {
                if (length != 2) {
                    return new SmallSets.ArrayBackedSet<>(elements);
                }
                return new SmallSets.InlineSet<>(elements[0], elements[1]);
            }
            return new SmallSets.InlineSet<>(elements[0]);
        }
        // The shared empty instance is cast to the caller's element type.
        return (Set<E>) SmallSets.ArrayBackedSet.EMPTY_SET;
    }

    public static <E> Set<E> singleton(E value) {
        return new SmallSets.InlineSet<>(value);
    }
}
