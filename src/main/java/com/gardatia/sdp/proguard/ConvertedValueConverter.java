/*
 * Adapts ConvertedValue.from to the Converter interface: apply sends each FieldAccessor to convert
 * and returns the ConvertedValue.
 */
package com.gardatia.sdp.proguard;

import com.bytedance.covode.number.Covode;

public class ConvertedValueConverter implements Converter {
    static {
        Covode.recordClassIndex(192268);
    }

    public ConvertedValue convert(final FieldAccessor value) {
        return ConvertedValue.from(value);
    }

    @Override
    public Object apply(final FieldAccessor value) {
        return this.convert(value);
    }
}
