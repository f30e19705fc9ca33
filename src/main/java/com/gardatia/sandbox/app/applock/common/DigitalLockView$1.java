/*
 * Declares no members; its only code records a class index in a static block when the class loads.
 */
package com.gardatia.sandbox.app.applock.common;

import com.bytedance.covode.number.Covode;

 class DigitalLockView$1 {
    static {
        Covode.recordClassIndex(190615);
    }
}
