package com.gardatia.utils.common;

/** The efficient endomorphism of a curve's field, applied to a point. */
public interface CurveField {
    ECPoint map(ECPoint point);
}
