/*
 * Holds no members; its static block only records a class index with Covode.
 */
package com.gardatia.sandbox.controller.apia;

import com.bytedance.covode.number.Covode;

public class FunApi {

    static {
        Covode.recordClassIndex(190815);
    }

}
