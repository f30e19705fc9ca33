package com.gardatia.sdp.proguard;

import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * Read-only sets for a few elements: one or two kept inline, more in an array.
 */
public final class SmallSets {
    public static final class InlineSet<E> extends AbstractSet<E> {
        private final java.util.Set<E> elements = new LinkedHashSet<>();

        public InlineSet(E first) {
            elements.add(first);
        }

        public InlineSet(E first, E second) {
            elements.add(first);
            elements.add(second);
        }

        @Override
        public Iterator<E> iterator() {
            return java.util.Collections.unmodifiableSet(elements).iterator();
        }

        @Override
        public int size() {
            return elements.size();
        }
    }

    public static final class ArrayBackedSet<E> extends AbstractSet<E> {
        public static final ArrayBackedSet<Object> EMPTY_SET = new ArrayBackedSet<>(new Object[0]);

        private final java.util.Set<E> elements;

        public ArrayBackedSet(E[] elements) {
            this.elements = new LinkedHashSet<>(Arrays.asList(elements));
        }

        @Override
        public Iterator<E> iterator() {
            return java.util.Collections.unmodifiableSet(elements).iterator();
        }

        @Override
        public int size() {
            return elements.size();
        }
    }
}
