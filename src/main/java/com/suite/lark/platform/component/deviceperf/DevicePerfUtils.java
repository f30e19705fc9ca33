package com.suite.lark.platform.component.deviceperf;

import android.app.ActivityManager;
import android.content.Context;

import com.ss.android.lark.utils.LarkContext;

/**
 * Rates the device from its hardware: one point per GB of memory and one per two CPU cores, up
 * to 10. A score of 8 or more is a high-end device, 5 or more a middle one, below that a low one.
 */
public final class DevicePerfUtils {
    private DevicePerfUtils() {
    }

    /** The device's score, or null before the start has set the application. */
    public static ScoreInfo deviceScoreInfo() {
        Context context = LarkContext.getApplication();
        if (context == null) {
            return null;
        }
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
        int memoryGb = (int) (memory.totalMem >> 30);
        int cores = Runtime.getRuntime().availableProcessors();
        return new ScoreInfo(Math.min(10, memoryGb + cores / 2));
    }

    public static PerfLevel getDevicePerfLevel() {
        ScoreInfo info = deviceScoreInfo();
        if (info == null) {
            return null;
        }
        return info.score() >= 8 ? PerfLevel.HIGH : info.score() >= 5 ? PerfLevel.MIDDLE : PerfLevel.LOW;
    }

    public static final class ScoreInfo {
        private final int score;

        ScoreInfo(int score) {
            this.score = score;
        }

        public int score() {
            return score;
        }
    }

    public enum PerfLevel {
        HIGH("high"), MIDDLE("middle"), LOW("low");

        private final String value;

        PerfLevel(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
