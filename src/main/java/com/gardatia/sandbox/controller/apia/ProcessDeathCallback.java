/*
 * Callback told of a process death, with its package, its uid and one extra untyped argument.
 */
package com.gardatia.sandbox.controller.apia;

import com.bytedance.covode.number.Covode;

public interface ProcessDeathCallback {

    void handlerProcessDeath(String pkg, int uid, Object arg);

    /**
     * Interfaces cannot have static blocks, so initializing this constant calls begin$, which
     * records the class index and always yields true.
     */
    boolean begin$ = begin$();

    static boolean begin$() {
        Covode.recordClassIndex(190817);
        return true;
    }

}
