/*
 * A class with no members; its only code is a static block that runs when the class loads.
 */
package com.gardatia.sandbox.app.applock;

import com.bytedance.covode.number.Covode;

class AppBgFgController$1 {
    static {
        Covode.recordClassIndex(190560);
    }
}
