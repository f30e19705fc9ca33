package com.ss.android.lark.openplatform.openapi.api.audio.background;

import java.util.Locale;

/** Formats a play time given in milliseconds. */
public final class BgAudioTimeUtils {
    public enum MmTimeFormat {
        /** hh:mm:ss */
        HOUR
    }

    private BgAudioTimeUtils() {
    }

    public static String formatTime(long millis, MmTimeFormat format) {
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
