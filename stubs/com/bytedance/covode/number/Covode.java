// Stand-in for the code-coverage recorder (com.bytedance.covode), which no registry serves:
// it keeps the set of class indices whose static initialisers have run.
package com.bytedance.covode.number;

import java.util.BitSet;

public final class Covode {
    private static final BitSet RECORDED = new BitSet();

    private Covode() {
    }

    public static void recordClassIndex(int index) {
        synchronized (RECORDED) {
            RECORDED.set(index);
        }
    }
}
