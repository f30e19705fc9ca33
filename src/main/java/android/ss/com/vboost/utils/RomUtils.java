package android.ss.com.vboost.utils;

import android.os.Build;

/**
 * Which vendor ROM the device runs, by its manufacturer; OTHER when no vendor provider serves it.
 */
public final class RomUtils {
    public enum ROM_TYPE {
        SS, CHRY, OP, OTHER
    }

    private RomUtils() {
    }

    public static ROM_TYPE getRomType() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (maker.contains("samsung")) {
            return ROM_TYPE.SS;
        }
        if (maker.contains("chery")) {
            return ROM_TYPE.CHRY;
        }
        if (maker.contains("oneplus") || maker.contains("oppo")) {
            return ROM_TYPE.OP;
        }
        return ROM_TYPE.OTHER;
    }
}
