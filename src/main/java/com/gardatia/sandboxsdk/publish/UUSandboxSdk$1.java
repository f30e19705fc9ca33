/*
 * Contains only a static initializer that records an index through Covode.
 */
package com.gardatia.sandboxsdk.publish;

import com.bytedance.covode.number.Covode;

class UUSandboxSdk$1 {
    static {
        Covode.recordClassIndex(191753);
    }
}
