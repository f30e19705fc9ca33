/*
 * Callback contract that receives the index of a wheel item when a selection is reported.
 */
package com.bytedance.ee.bear.widgets.wheelview.listener;

import com.bytedance.covode.number.Covode;

public interface OnItemSelectedListener {
    boolean begin$ = begin$();

    static boolean begin$() {
        Covode.recordClassIndex(29188);
        return true;
    }

    void onItemSelected(int index);
}
