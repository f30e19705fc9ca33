// Stand-in for the common utility library's WeakContainer (com.bytedance.common.utility), which no
// registry serves: a set that holds its members weakly, so that a listener added to it does not
// outlive its owner.
package com.bytedance.common.utility.collection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class WeakContainer<T> implements Iterable<T> {
    private final Map<T, Boolean> items = new WeakHashMap<>();

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public void clear() {
        items.clear();
    }

    /** Iterates over a copy, so that a member may remove itself while it is called. */
    @Override
    public Iterator<T> iterator() {
        return Collections.unmodifiableList(new ArrayList<>(items.keySet())).iterator();
    }
}
