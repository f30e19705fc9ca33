/*
 * Callback contract through which a location source pushes each new UULocation to its consumer.
 */
package com.gardatia.sandbox.controller.control.location;

import com.bytedance.covode.number.Covode;

public interface ILocationListener {
    boolean indexRecorded = recordIndex();

    static boolean recordIndex() {
        Covode.recordClassIndex(191196);
        return true;
    }

    void onChange(UULocation location);
}
