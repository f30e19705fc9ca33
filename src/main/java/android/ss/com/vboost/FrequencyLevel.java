package android.ss.com.vboost;

/** How strong a boost is asked for, weakest first. */
public enum FrequencyLevel {
    LEVEL_0, LEVEL_1, LEVEL_2, LEVEL_3, LEVEL_4, LEVEL_5, LEVEL_6, LEVEL_7, LEVEL_8, LEVEL_9
}
