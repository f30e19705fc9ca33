package com.norriren.framework.utils;

/** Whether the device runs a vendor ROM whose keyboard resizes the window in its own way. */
public final class RomUtils {
    private RomUtils() {
    }

    public static boolean isTargetRom() {
        return android.ss.com.vboost.utils.RomUtils.getRomType() != android.ss.com.vboost.utils.RomUtils.ROM_TYPE.OTHER;
    }
}
