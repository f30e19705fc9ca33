/*
 * Empty class whose static initializer only records a class index with Covode.
 */
package com.gardatia.sandbox.controller.model;

import com.bytedance.covode.number.Covode;

class ModuleFileManager$1 {
    static {
        Covode.recordClassIndex(191290);
    }
}
