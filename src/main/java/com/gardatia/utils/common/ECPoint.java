package com.gardatia.utils.common;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

/**
 * A curve point in affine coordinates, with the store of what has been precomputed for it.
 */
public class ECPoint {
    private final BigInteger x;
    private final BigInteger y;
    private final PrecomputeStore store = new PrecomputeStore();

    public ECPoint(BigInteger x, BigInteger y) {
        this.x = x;
        this.y = y;
    }

    public BigInteger getX() {
        return x;
    }

    public BigInteger getY() {
        return y;
    }

    public PrecomputeStore getPrecomputeStore() {
        return store;
    }

    /** Precomputed data by name; a name's data is made once and then reused. */
    public static final class PrecomputeStore {
        private final Map<String, PrecomputeData> data = new HashMap<>();

        public synchronized PrecomputeData precompute(ECPoint point, String name, PrecomputeCallback callback) {
            PrecomputeData existing = data.get(name);
            PrecomputeData result = callback.precompute(existing);
            if (result != existing) {
                data.put(name, result);
            }
            return result;
        }
    }
}
