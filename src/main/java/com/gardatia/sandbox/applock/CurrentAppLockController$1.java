/*
 * Empty class whose only code is a static Covode.recordClassIndex call.
 */
package com.gardatia.sandbox.applock;

import com.bytedance.covode.number.Covode;

class CurrentAppLockController$1 {
    static {
        Covode.recordClassIndex(190746);
    }
}
