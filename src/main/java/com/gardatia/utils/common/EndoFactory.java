/*
 * Precompute callback that gives a point's image under curve.getField().map, stored as an
 * EndoPoint. EndoUtil hands it to the point's precompute store together with the point. The store
 * passes in whatever data it already holds. The callback returns that data unchanged when it can
 * be reused; otherwise it builds a new EndoPoint.
 */
package com.gardatia.utils.common;

import com.bytedance.covode.number.Covode;

final class EndoFactory implements PrecomputeCallback {

    final Curve curve;
    final ECPoint point;

    static {
        Covode.recordClassIndex(192706);
    }

    EndoFactory(Curve curve, ECPoint point) {
        this.curve = curve;
        this.point = point;
    }

    /**
     * Reuse needs the very same curve object (reference ==, not equals) and a point already set;
     * an equal but distinct curve leads to a fresh computation.
     */
    private boolean isCached(final EndoPoint r, final Curve m) {
        return r != null && r.getCurve() == m && r.getPoint() != null;
    }

    @Override
    public PrecomputeData precompute(PrecomputeData existing) {
        EndoPoint r;
        // Existing data of any other type, or null, is treated as absent, so a new EndoPoint is
        // built.
        if (existing instanceof EndoPoint) {
            r = (EndoPoint) existing;
        } else {
            r = null;
        }
        if (isCached(r, curve)) {
            return r;
        }
        // Computed only on a cache miss; the new holder records the curve so that a later call
        // with the same curve object can return it directly.
        ECPoint endoPoint = curve.getField().map(point);
        EndoPoint ret = new EndoPoint();
        ret.setCurve(curve);
        ret.setPoint(endoPoint);
        return ret;
    }
}
