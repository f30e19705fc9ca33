/*
 * Lets a model object supply the text label to show for it.
 */
package com.bytedance.ee.bear.widgets.wheelview.model;

import com.bytedance.covode.number.Covode;

public interface LabelProvider {
    boolean begin$ = begin$();

    static boolean begin$() {
        Covode.recordClassIndex(29186);
        return true;
    }

    String getLabel();
}
