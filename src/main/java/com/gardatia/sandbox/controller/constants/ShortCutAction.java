/*
 * Holds no members; its static block only records a class index with Covode.
 */
package com.gardatia.sandbox.controller.constants;

import com.bytedance.covode.number.Covode;

public class ShortCutAction {

    static {
        Covode.recordClassIndex(190913);
    }
}
