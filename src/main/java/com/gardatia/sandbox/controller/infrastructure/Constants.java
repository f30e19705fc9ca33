/*
 * Declares no fields or methods beyond a static initializer.
 */
package com.gardatia.sandbox.controller.infrastructure;

import com.bytedance.covode.number.Covode;

public class Constants {
    static {
        Covode.recordClassIndex(191245);
    }
}
