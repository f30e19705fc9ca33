package com.gardatia.utils.common;

/** Makes a precomputation's data, given what the point holds already (or null). */
public interface PrecomputeCallback {
    PrecomputeData precompute(PrecomputeData existing);
}
