/*
 * One level's regulation: the level to apply, the provider that serves it, its maximum timeout, a
 * fallback level, and the rule for when an over-long request falls back.
 */
package android.ss.com.vboost.provider;

import android.ss.com.vboost.FrequencyLevel;

/**
 * @hide
 */
public class LevelRegulation {
    private static final int DEFAULT_FALLBACK_LEVEL = FrequencyLevel.LEVEL_6.ordinal();
    public int level;
    public Provider provider;
    public int maxTimeout;

    public FrequencyLevel f2Level;
    private int timeoutGap = 1000;
    private int fallbackLevel = DEFAULT_FALLBACK_LEVEL;

    public boolean fallback(FrequencyLevel level, int request) {
        // Example with maxTimeout 2000: a 3200 ms request at a level above LEVEL_6 exceeds it by
        // 1200, which is more than 1000, so this returns true. At LEVEL_6 or below it is always
        // false.
        return request - maxTimeout > timeoutGap && level.ordinal() > fallbackLevel;
    }

    LevelRegulation(int level, int maxTimeout, Provider provider, FrequencyLevel f2Level) {
        this.level = level;
        this.provider = provider;
        this.maxTimeout = maxTimeout;
        this.f2Level = f2Level;
    }
}
