/*
 * Mutable holder pairing a curve with a point, used as precompute data. EndoFactory fills both
 * fields and later checks them to decide whether the data can be reused; both are null until set.
 */
package com.gardatia.utils.common;

import com.bytedance.covode.number.Covode;

public class EndoPoint implements PrecomputeData
{

    protected Curve curve;
    protected ECPoint point;

    static
    {
        Covode.recordClassIndex(192704);
    }

    public Curve getCurve()
    {
        return curve;
    }

    public void setCurve(Curve curve)
    {
        this.curve = curve;
    }


    public void setPoint(ECPoint point)
    {
        this.point = point;
    }

    public ECPoint getPoint()
    {
        return point;
    }
}
