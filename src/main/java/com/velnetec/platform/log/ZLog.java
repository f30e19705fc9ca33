package com.velnetec.platform.log;

import com.gardatia.sdp.bridge.log.ZZLog;

/**
 * The platform logger, writing through the SDP bridge's logger and sharing its level (1 debug,
 * 2 info, 4 error, 5 fatal). Warnings go out at info.
 */
public class ZLog {
    public static int getLogLevel() {
        return ZZLog.getLevel();
    }

    public static void d(String tag, String msg) {
        ZZLog.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        ZZLog.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        ZZLog.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        ZZLog.e(tag, msg);
    }

    public static void f(String tag, String msg) {
        ZZLog.f(tag, msg);
    }
}
