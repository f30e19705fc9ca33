/*
 * Holds the static entry point for mapping a point through its curve field via the precompute
 * store.
 */
package com.gardatia.utils.common;

import com.bytedance.covode.number.Covode;

public abstract class EndoUtil {

    static {
        Covode.recordClassIndex(192708);
    }

    public EndoUtil() {
    }

    public static ECPoint applyEndomorphism(Curve curve, ECPoint p) {
        // The result is stored under the key "bc_endo" in p's own store; the cast relies on the
        // store returning what EndoFactory produced.
        EndoPoint mt = (EndoPoint) p.getPrecomputeStore().precompute(p, "bc_endo", new EndoFactory(curve, p));
        return mt.getPoint();
    }
}
