/*
 * Holds only a static initializer that records a fixed class index with Covode when the class
 * loads.
 */
package com.gardatia.sandbox.controller.model.netguard;

import com.bytedance.covode.number.Covode;

public class CacheConst {

    static {
        Covode.recordClassIndex(191391);
    }
}
