package com.ss.android.lark.batterymonitor;

import android.content.Context;
import android.os.PowerManager;

import com.ss.android.lark.utils.LarkContext;

/** The device's power state. */
public final class BatteryMonitor {
    private static final BatteryMonitor INSTANCE = new BatteryMonitor();

    private BatteryMonitor() {
    }

    public static BatteryMonitor getInstance() {
        return INSTANCE;
    }

    /** Whether battery saver is on. */
    public boolean isLowPower() {
        PowerManager manager = (PowerManager) LarkContext.getApplication().getSystemService(Context.POWER_SERVICE);
        return manager != null && manager.isPowerSaveMode();
    }
}
