/*
 * Empty helper class whose only code is a static initializer run once at load.
 */
package com.gardatia.sandbox.controller.protocol;

import com.bytedance.covode.number.Covode;

class ProtocolBinder$1 {

    static {
        Covode.recordClassIndex(191402);
    }
}
