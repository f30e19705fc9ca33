/*
 * Holds no members; its static block only records a class index when the class loads.
 */
package com.gardatia.sandbox.controller.api;

import com.bytedance.covode.number.Covode;

public class FunApi {
    static {
        Covode.recordClassIndex(190787);
    }
}
