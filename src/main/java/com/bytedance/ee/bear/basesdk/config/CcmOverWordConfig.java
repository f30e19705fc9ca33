package com.bytedance.ee.bear.basesdk.config;

import com.ss.android.lark.appsetting.annotation.AppConfig;

/**
 * The most text the docs let a user take out at once (setting "ccm_over_word_config"): characters
 * with and without spaces, words, and CJK characters (enWordCount, counted like English words).
 */
@AppConfig(key = "ccm_over_word_config")
public class CcmOverWordConfig {
    private int maxCharWithSpaceCount = 200000;
    private int maxCharCount = 100000;
    private int wordCount = 20000;
    private int enWordCount = 50000;

    public int getMaxCharWithSpaceCount() {
        return maxCharWithSpaceCount;
    }

    public int getMaxCharCount() {
        return maxCharCount;
    }

    public int getWordCount() {
        return wordCount;
    }

    public int getEnWordCount() {
        return enWordCount;
    }
}
