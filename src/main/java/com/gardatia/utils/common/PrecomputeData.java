package com.gardatia.utils.common;

/** What a point keeps from a precomputation, under the precomputation's name. */
public interface PrecomputeData {
}
