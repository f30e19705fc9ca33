/*
 * Declares no members; its static initializer passes a fixed index to Covode.recordClassIndex.
 */
package com.gardatia.sandbox.controller.type;

import com.bytedance.covode.number.Covode;

public class ConfigType {
    static {
        Covode.recordClassIndex(191438);
    }
}
