/*
 * Collects a snapshot of one package's running state. getState finds its process ids, then derives
 * run time from the smallest per-process value and memory from summed per-process PSS into a
 * RunState. Both derived figures stay 0 when no process ids are found.
 */
package com.gardatia.sandbox.controller.control.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;
import android.os.Parcel;
import android.os.SystemClock;

import com.android.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.ntv.NativeCall;
import com.gardatia.sandbox.controller.protocol.ProtocolBundleable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppStateQuery {

    public static class RunState {

        public final String packageName;
        public final List<Integer> pids;

        public long memoryUsed;
        public long runTime;

        public RunState(String packageName, List<Integer> pids) {
            this.packageName = packageName;
            this.pids = pids;
        }

        /**
         * @return 内存使用情况，单位字节 Byte
         */
        public long getMemoryUsed() {
            return memoryUsed;
        }

        public List<Integer> getPids() {
            return pids;
        }

        /**
         * @return 运行时间，单位秒 s
         */
        public long getRunTime() {
            return runTime;
        }

        /**
         * Writes only the pid count, memory and run time, as int, long, long in that order; the
         * package name and the pid values are not written, so a reader must read these three
         * fields back in the same order.
         */
        public void writeToParcel(Parcel parcel) {
            parcel.writeInt(pids.size());
            parcel.writeLong(memoryUsed);
            parcel.writeLong(runTime);
        }
    }

    /**
     * On API 24 and later the ids come from ProtocolBundleable.getPids by package name; earlier
     * versions pass the package's uid to NativeCall.e. For an uninstalled package getPackageInfo
     * throws, which is caught, so the result is an empty list instead of an exception.
     */
    private static List<Integer> getPids(Context context, String packageName) {
        List<Integer> pids = new ArrayList<Integer>();
        PackageInfo packageInfo;
        int[] procs;
        try {
            PackageManager manager = context.getPackageManager();
            packageInfo = manager.getPackageInfo(packageName, 0);
            if (packageInfo == null
                    || packageInfo.applicationInfo == null) {
                return pids;
            }
            int uid = packageInfo.applicationInfo.uid;
            if (Build.VERSION_CODES.N <= Build.VERSION.SDK_INT) {
                Integer[] groupIds = ProtocolBundleable.getPids(packageName);
                if (groupIds == null || groupIds.length == 0) {
                    return pids;
                }
                for(Integer v: groupIds){
                    pids.add(v);
                }
            } else {
                procs = NativeCall.e(uid);
                if (procs == null || procs.length == 0) {
                    return pids;
                }
                for (int pid : procs) {
                    pids.add(pid);
                }
            }
        } catch (Exception e) {
            if (UUSandboxLog.DEBUG) {
                e.printStackTrace();
            }
        }
        return pids;
    }

    /**
     * Only positive values from NativeCall.f are kept, and the smallest is used: with
     * elapsedRealtime at 500000 ms and a smallest value of 20000, runTime = 500 - 200 = 300. If
     * none are positive, runTime stays 0.
     */
    private static void getRunTime(Context context, RunState state) {
        List<Integer> pids = state.pids;
        List<Long> startTimes = new ArrayList<Long>();
        for (Integer pid : pids) {
            long startTime = NativeCall.f(pid);
            if (startTime > 0) {
                startTimes.add(startTime);
            }
        }
        if (!startTimes.isEmpty()) {
            long earliest = Collections.min(startTimes);
            state.runTime = SystemClock.elapsedRealtime() / 1000 - earliest / 100;
        }
    }

    private static void getMemoryInfo(Context context, RunState state) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            long memUsed = 0;
            List<Integer> pids = state.pids;
            int size = pids.size();
            int[] intPids = new int[size];
            int index = 0;
            for (Integer pid : pids) {
                intPids[index] = pid;
                index++;
            }
            Debug.MemoryInfo[] memoryInfos = am.getProcessMemoryInfo(intPids);

            for (int i = 0; i < size; i++) {
                // getTotalPss is in kilobytes, so multiplying by 1024 gives bytes, matching
                // getMemoryUsed. A zero PSS falls back to the NativeCall.g value times 4 * 1024,
                // and non-positive results are left out of the sum.
                long mem = memoryInfos[i].getTotalPss() * 1024L;
                if (mem == 0) {
                    mem = NativeCall.g(intPids[i]) * 4 * 1024L;
                }
                if (mem > 0) {
                    memUsed += mem;
                }
            }
            state.memoryUsed = memUsed;
        } catch (Exception e) {
            UUSandboxLog.error("AppRunStateMonitor",
                    "getMemoryInfo", e);
        }
    }

    public static RunState getState(Context context, String packageName) {
        List<Integer> pids = getPids(context, packageName);

        RunState state = new RunState(packageName, pids);

        // With no process ids, the state is returned with run time and memory still at 0.
        if (pids.isEmpty()) {
            return state;
        }

        getRunTime(context, state);

        getMemoryInfo(context, state);

        return state;
    }
}
