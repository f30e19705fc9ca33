package com.gardatia.sdp.proguard;

import java.util.TimeZone;

/**
 * The current time as a zone's wall clock reads it, counted in milliseconds as if it were UTC.
 */
public final class ClockUtils {
    public static TimeZone localZone() {
        return TimeZone.getDefault();
    }

    public static TimeZone utcZone() {
        return TimeZone.getTimeZone("UTC");
    }

    public static long toMillis(TimeZone zone) {
        long now = System.currentTimeMillis();
        return now + zone.getOffset(now);
    }
}
