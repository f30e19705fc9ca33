package com.gardatia.emm.uunetprotocol.base.collections;

import java.util.AbstractSet;
import java.util.Iterator;

/**
 * The compact hash set of AndroidX collection under the name the SDK uses; that class is final,
 * so this one hands each call on to it.
 */
public class ArraySet<E> extends AbstractSet<E> {
    private final androidx.collection.ArraySet<E> set;

    public ArraySet(int capacity) {
        set = new androidx.collection.ArraySet<>(capacity);
    }

    @Override
    public boolean add(E e) {
        return set.add(e);
    }

    @Override
    public boolean contains(Object o) {
        return set.contains(o);
    }

    @Override
    public Iterator<E> iterator() {
        return set.iterator();
    }

    @Override
    public int size() {
        return set.size();
    }
}
