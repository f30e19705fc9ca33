/*
 * Holds no constants; its static block only records a class index.
 */
package com.gardatia.sandbox.app.applock.common;

import com.bytedance.covode.number.Covode;

public class LockConstants {
    static {
        Covode.recordClassIndex(190630);
    }
}
