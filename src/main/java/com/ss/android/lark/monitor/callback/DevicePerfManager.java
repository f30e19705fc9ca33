package com.ss.android.lark.monitor.callback;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Process;
import android.os.SystemClock;

import com.ss.android.lark.utils.LarkContext;

/** The device's state now: memory, this process's CPU use and the battery's temperature. */
public final class DevicePerfManager {
    private DevicePerfManager() {
    }

    /** Null before the start has set the application. */
    public static PerfInfo currentPerfInfo() {
        Context context = LarkContext.getApplication();
        if (context == null) {
            return null;
        }
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
        Runtime runtime = Runtime.getRuntime();
        long usedMb = (runtime.totalMemory() - runtime.freeMemory()) >> 20;
        long elapsed = SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime();
        // CPU time over wall time since the process started, in hundredths of a percent.
        Integer cpu = elapsed > 0 ? (int) (Process.getElapsedCpuTime() * 10000L / elapsed) : null;
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        Integer temperature = battery == null ? null : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
        return new PerfInfo((int) usedMb, (int) (memory.totalMem >> 20), cpu, temperature);
    }

    /** Memory in MB, CPU use in hundredths of a percent, temperature in degrees Celsius. */
    public static final class PerfInfo {
        private final int currentMemory;
        private final int totalMemory;
        private final Integer cpuUsage;
        private final Integer temperature;

        PerfInfo(int currentMemory, int totalMemory, Integer cpuUsage, Integer temperature) {
            this.currentMemory = currentMemory;
            this.totalMemory = totalMemory;
            this.cpuUsage = cpuUsage;
            this.temperature = temperature;
        }

        public int currentMemory() {
            return currentMemory;
        }

        public int totalMemory() {
            return totalMemory;
        }

        public Integer cpuUsage() {
            return cpuUsage;
        }

        public Integer temperature() {
            return temperature;
        }
    }
}
