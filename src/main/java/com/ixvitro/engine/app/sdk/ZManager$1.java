/*
 * An empty class whose only code records index 194311 with Covode when the class is first
 * initialized.
 */
package com.ixvitro.engine.app.sdk;

import com.bytedance.covode.number.Covode;

class ZManager$1 {
    static {
        Covode.recordClassIndex(194311);
    }
}
