/*
 * Lazily gathers app, ROM and hardware info for crash reports through one process-wide instance.
 * That instance is created only once ContextHolder supplies both a context and a root dir. Every
 * static helper goes through getInstance and does nothing, or returns a fallback, while it is
 * null, so callers may run before setup. Each info object is loaded once from the "general" child
 * of the root dir, using double-checked locking, and then reused. For past timestamps,
 * AppInfo.findAppInfo reads stored records in that dir, so a report can carry the app info that
 * applied at that time.
 */
package com.bytedance.crash.general;

import android.content.Context;

import com.bytedance.covode.number.Covode;
import com.bytedance.crash.ContextHolder;
import com.bytedance.crash.util.FileUtils2;

import java.io.File;

import org.json.JSONObject;

public class GeneralInfoCollector {

    private static GeneralInfoCollector instance;
    private final File dir;
    private final Context context;
    private HardwareInfo hardwareInfo;
    private RomInfo romInfo;
    private AppInfo appInfo;

    static {
        Covode.recordClassIndex(7232);
    }

    /**
     * Forces AppInfo to load now, so later report calls reuse the cached object.
     */
    public static void warmUp() {
        GeneralInfoCollector inst =
                getInstance();
        if (inst != null) {
            inst.getAppInfo();
        }
    }

    public static long getJiffy2() {
        GeneralInfoCollector inst =
                getInstance();
        if (inst != null) {
            return inst.getHardwareInfo().getJiffy();
        }
        // -1 means no instance could be created yet.
        return -1L;
    }

    public static void putAppInfo(JSONObject json,
                                  long timestamp) {
        GeneralInfoCollector inst =
                getInstance();
        if (inst != null) {
            AppInfo appInfo = inst.getAppInfo();
            // Only a positive timestamp older than the current info's last update triggers a
            // lookup. For example, with mLastUpdateTime 2000, a timestamp of 1500 searches the
            // stored records, while 2500 or 0 uses the current info. If the lookup finds nothing,
            // the current info is written.
            if (timestamp > 0 && timestamp < appInfo.mLastUpdateTime) {
                AppInfo targetAppInfo = AppInfo.findAppInfo(inst.dir, timestamp);
                if (targetAppInfo != null) {
                    appInfo = targetAppInfo;
                }
            }
            appInfo.putTo(json);
        }
    }

    public static void putRomInfo(JSONObject json) {
        GeneralInfoCollector inst =
                getInstance();
        if (inst != null) {
            inst.getRomInfo().putTo(json);
        }
    }

    public static void putHardwareInfo(JSONObject json) {
        GeneralInfoCollector inst =
                getInstance();
        if (inst != null) {
            inst.getHardwareInfo().putTo(json);
        }
    }

    public static boolean isAvailable() {
        return GeneralInfoUtils.isAvailable();
    }

    public static long getLastUpdateTime(long timestamp) {
        GeneralInfoCollector instance = getInstance();
        if (instance != null) {
            // Zero means "now" and returns the current AppInfo's update time. Any other timestamp,
            // even a newer one, goes through findAppInfo and falls through to 0 when no record
            // matches.
            if (timestamp == 0L) {
                return instance.getAppInfo().mLastUpdateTime;
            } else {
                AppInfo target = AppInfo.findAppInfo(
                        instance.dir,
                        timestamp
                );
                if (target != null) {
                    return target.mLastUpdateTime;
                }
            }
        }
        // Also returned when the instance cannot be created.
        return 0L;
    }

    private GeneralInfoCollector(Context context, File dir) {
        // All three info loaders read and write under this "general" subdirectory.
        this.dir = FileUtils2.getChildDir(dir, "general");
        this.context = context;
    }

    public static String getDeviceId() {
        GeneralInfoCollector instance = getInstance();
        if (instance != null) {
            return instance.getRomInfo().getRandomDeviceId();
        }
        // Without an instance, the id comes straight from GeneralInfoUtils instead of a cached
        // RomInfo.
        return GeneralInfoUtils.getRandomDeviceId();
    }

    private static GeneralInfoCollector getInstance() {
        if (instance == null) {
            synchronized (GeneralInfoCollector.class) {
                if (instance == null) {
                    Context context = ContextHolder.getContext();
                    File dir = ContextHolder.getRootDir();
                    // If either value is still null, instance stays null and the next call tries
                    // again.
                    if (context != null && dir != null) {
                        instance = new GeneralInfoCollector(context, dir);
                    }
                }
            }
        }
        return instance;
    }

    /**
     * The first caller builds the object under this instance's lock, and later callers get the
     * cached one without locking. getRomInfo and getAppInfo follow the same pattern.
     */
    private HardwareInfo getHardwareInfo() {
        if (hardwareInfo == null) {
            synchronized (this) {
                if (hardwareInfo == null) {
                    hardwareInfo = HardwareInfo.get(context, dir);
                }
            }
        }
        return hardwareInfo;
    }

    private RomInfo getRomInfo() {
        if (romInfo == null) {
            synchronized (this) {
                if (romInfo == null) {
                    romInfo = RomInfo.get(dir);
                }
            }
        }
        return romInfo;
    }

    private AppInfo getAppInfo() {
        if (appInfo == null) {
            synchronized (this) {
                if (appInfo == null) {
                    appInfo = AppInfo.get(context, dir);
                }
            }
        }
        return appInfo;
    }

}
