/*
 * Declares no members; its only code calls Covode.recordClassIndex from a static initializer.
 */
package com.ixvitro.engine.app.sdk.module;

import com.bytedance.covode.number.Covode;

class ZModule$1
{
    static {
        Covode.recordClassIndex(194328);
    }
}
