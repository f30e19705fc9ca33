/*
 * Sends reports through WrapperBridge, as event 22 for a reason or event 21 for caller-supplied
 * fields. Both methods return false without calling when the wrapper class is unavailable, and
 * they also return false when the wrapper result is not a Boolean.
 */
package com.velnetec.mbs.sdk.manager.b;

import android.util.ArrayMap;

import com.bytedance.covode.number.Covode;
import com.velnetec.mbs.sdk.manager.a.WrapperBridge;

import java.util.Map;

public final class ReportHelper {
    static {
        Covode.recordClassIndex(193876);
    }

    public static boolean reportWithReason(String reason, Map<String, Object> options, Object callback) {
        if (EngineLoader.isWrapperReady()) {
            if (options == null) {
                options = new ArrayMap<>(3);
            }
            if (reason != null) {
                // With a null reason the map goes out without a reason key. A map supplied by the
                // caller is modified in place.
                options.put("reason", reason);
            }
            return WrapperBridge.invokeForBoolean(22, options, callback);
        }
        return false;

    }

    public static boolean report(Map<String, Object> options, Object callback) {
        if (EngineLoader.isWrapperReady()) {
            // The options are passed exactly as given, null included.
            return WrapperBridge.invokeForBoolean(21, options, callback);
        }
        return false;
    }
}
