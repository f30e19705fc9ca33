/*
 * Supplies a wheel with its item count and the item at each index position.
 */
package com.bytedance.ee.bear.widgets.wheelview.adapter;

import com.bytedance.covode.number.Covode;

public interface WheelAdapter<T> {
    boolean begin$ = begin$();

    static boolean begin$() {
        Covode.recordClassIndex(29185);
        return true;
    }

    int getItemsCount();

    T getItem(int index);
}
