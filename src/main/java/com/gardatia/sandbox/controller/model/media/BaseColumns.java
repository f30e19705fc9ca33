/*
 * Holds one constant whose initializer, begin(), records a class index and yields true when the
 * interface initializes.
 */
package com.gardatia.sandbox.controller.model.media;

import com.bytedance.covode.number.Covode;

public interface BaseColumns {
    public static boolean begin = begin();

    static boolean begin() {
        Covode.recordClassIndex(191328);
        return true;
    }
}
