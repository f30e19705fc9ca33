/*
 * Keeps only a weak reference to an active-state owner, so get can return null once that owner has
 * been garbage-collected.
 */
package com.bytedance.ee.bear.facade.common;

import java.lang.ref.WeakReference;

public class WeakHolder<T extends ActiveStateOwner> {

    private WeakReference<T> reference;

    public T get() {
        return reference.get();
    }

    public WeakHolder(T fragment) {
        this.reference = new WeakReference<>(fragment);
    }
}
