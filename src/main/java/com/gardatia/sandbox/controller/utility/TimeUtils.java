/*
 * Keeps an estimate of server time. setRemoteTimeBase pairs a server timestamp with the device's
 * elapsedRealtime at that moment, and getRemoteTimeBase adds the elapsed time since then to give
 * the current server time. Until a positive timestamp has been set, the local wall clock is used
 * instead. The remaining methods parse and format times with caller-supplied formats and write
 * debug logs in a fixed GMT+8 format.
 */
package com.gardatia.sandbox.controller.utility;

import android.content.Context;
import android.os.SystemClock;

import com.android.sandbox.controller.UUSandboxLog;
import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.control.action.TimeChangedEvent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 时间处理工具类
 */
public class TimeUtils {
    
    private static final String TAG = TimeUtils.class.getSimpleName();
    
    /**
     * Declared before the static block, so it already exists when that block sets its time zone.
     * Only logTime uses it.
     */
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    
    private static TimeZone chineseTimeZone;
    
    /**
     * 本地设备流失时间
     */
    public static long lastElapsedTime = 0;
    
    /**
     * 基准的远端时间
     */
    public static long remoteBaseTime = 0;
    
    /**
     * 给定区间判断
     * 
     * @param time 给定时间
     * @param start 开始时间
     * @param end 结束时间
     * @return 是否处于区间
     */
    public static boolean between(long time, long start, long end) {
        // Inclusive at both ends, so between(5, 5, 9) and between(9, 5, 9) are both true.
        return time >= start && time <= end;
    }
    
    static {
        Covode.recordClassIndex(191504);
        // 北京时间
        chineseTimeZone = TimeZone.getTimeZone("GMT+8:00");
        TIME_FORMAT.setTimeZone(chineseTimeZone);

    }
    
    // 字符串解析成毫秒
    public static long formatToMillis(String text, SimpleDateFormat format) {
        // The text is interpreted in the given format's time zone. A parse failure is logged and
        // returns 0.
        long time = 0;
        
        try {
            Date date = format.parse(text);
            time = date.getTime();
        } catch (ParseException e) {         
            UUSandboxLog.logError(TAG, "parse date error: " + e.getMessage());
            return 0;
        }
        
        return time;
    }
    
    public static long getLastElapsedTime() {
        return lastElapsedTime;
    }

    /**
     * 本地设备计算出的远端时间
     */
    public static synchronized long getRemoteTimeBase() {
            logTime("local elapsed time", lastElapsedTime);
            logTime("local elapsed time", remoteBaseTime);
            long currentRemoteTime = 0;
            // No anchor has been set yet, so the local wall clock is returned.
            if (remoteBaseTime <= 0) {
                currentRemoteTime = System.currentTimeMillis();
                return currentRemoteTime;
            }
            // Example: with a server time of 50000 stored at elapsed time 10000, a call at elapsed
            // time 15000 returns 15000 - 10000 + 50000 = 55000. Because elapsedRealtime is
            // monotonic, later changes to the device clock do not affect the result.
            currentRemoteTime = SystemClock.elapsedRealtime() - lastElapsedTime + remoteBaseTime;
            logTime("getRemoteTimeBase: ", currentRemoteTime);
            return currentRemoteTime;
    }

    /**
     * 获取当前服务器的时间
     *
     * @return 服务器时间
     */
    public static long getSvrRemoteTime() {
        // Returns the stored anchor as it is, with no elapsed time added, and 0 before any set.
        return remoteBaseTime;
    }
    
    public static void logTime(String msg, long time) {
        // Formatting and logging happen only in debug builds.
        if(UUSandboxLog.DEBUG){
            String ss = String.format("%s: ", msg) + TIME_FORMAT.format(new Date(time));
            UUSandboxLog.logDebug(TAG, ss);
        }
    }

    // 毫秒解析成字符串
    public static String millisToFormat(SimpleDateFormat format, long millis) {
        Date date = new Date(millis);
        return format.format(date);
    }

    /**
     * A non-positive time is rejected and leaves the previous anchor in place. Because this method
     * and getRemoteTimeBase are synchronized on the class, the two anchor fields change together.
     * A time-changed event goes out after each accepted update.
     */
    public static synchronized boolean setRemoteTimeBase(Context context, long remoteTime) {
        if (remoteTime <= 0) {
            return false;
        } else {
            lastElapsedTime = SystemClock.elapsedRealtime();
            remoteBaseTime = remoteTime;
            logTime("setRemoteTimeBase():remote time", remoteBaseTime);
            logTime("setRemoteTimeBase():local elapsed time", lastElapsedTime);
            TimeChangedEvent.sendTimeChanged(context);
            return true;
        }
    }
}
