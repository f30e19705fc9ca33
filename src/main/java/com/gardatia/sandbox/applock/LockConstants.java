/*
 * Holds no members; its static block records a class index with Covode.
 */
package com.gardatia.sandbox.applock;

import com.bytedance.covode.number.Covode;

public class LockConstants {
    static {
        Covode.recordClassIndex(190758);
    }
}
