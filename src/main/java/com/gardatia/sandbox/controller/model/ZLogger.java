/*
 * Static facade over NativeCall.zl, where each operation is an integer command code with up to two
 * arguments and the native boolean is returned. Turning file, console or all output on first
 * installs a UUSandboxLog.Logger that forwards every message through command 6. The
 * PrintStreamLogger system hook is switched along with the modes.
 */
package com.gardatia.sandbox.controller.model;

import com.android.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.ntv.NativeCall;

public class ZLogger {

    /**
     * 初始化日志引擎
     * @param sFileDir        日志写入的目录地址
     * @param sFileBaseName   日志文件的base name
     * @return true:成功 false:失败
     */
    public static boolean init(String sFileDir, String sFileBaseName) {
        NativeCall.zl(109, null, null); //清空所有开关
        return NativeCall.zl(0, sFileDir, sFileBaseName);
    }

    /**
     * 查询log引擎log是否是打开的
     * @return true:打开 false:关闭|未初始化
     */
    public static boolean isEnable() {
        return NativeCall.zl(105, null, null);
    }

    /**
     * 立刻flush当前log的内容到文件
     * @return true:成功 false:失败
     */
    public static boolean flush() {
        return NativeCall.zl(104, null, null);
    }

    /**
     * 设置是否需要将log写入文件
     * @param on    true:设置开启 false:设置关闭
     */
    public static boolean setFileMode(boolean on) {
        if (on) doImplLogger();
        boolean result = ((on) ?
            NativeCall.zl(100, null, null) :
            NativeCall.zl(101, null, null));
        // Turning on always calls invokeSystem(true); turning off only calls invokeSystem(false)
        // once isEnable reports false after the switch.
        if (on || !isEnable())
            PrintStreamLogger.invokeSystem(on);
        return result;
    }


    /**
     * 设置是否需要将log输出到console
     * @param on    true:设置开启 false:设置关闭
     */
    public static boolean setConsoleMode(boolean on) {
        if (on) doImplLogger();
        boolean result = ((on) ?
                NativeCall.zl(102, null, null) :
                NativeCall.zl(103, null, null));
        if (on || !isEnable())
            PrintStreamLogger.invokeSystem(on);
        return result;
    }

    public static boolean setAllMode(boolean on) {
        if (on)doImplLogger();
        boolean result = NativeCall.zl(107, on ? 1 :0, null);
        // Unlike the single-mode setters, this always switches the system hook to match on.
        PrintStreamLogger.invokeSystem(on);
        return result;
    }

    /**
     * 设置log的level
     * @param level    需要输入的LOG级别
     * @return true:设置成功 false:设置失败
     */
    public static boolean setLevel(int level) {
        return NativeCall.zl(106, level, null);
    }

    public static boolean setFileFlag(long flags, int maxLogs) {
        // flags is integer-divided by 1000 before sending, so 61999 becomes 61.
        return NativeCall.zl(108, (flags / 1000), maxLogs);
    }

    public static boolean clearFileFlag() {
        return NativeCall.zl(108, null, null);
    }

    private static void doImplLogger() {
        // Each call installs a new anonymous logger, replacing whichever one UUSandboxLog held.
        UUSandboxLog.setLogger(new UUSandboxLog.Logger() {
            @Override
            public void log(String tag, String sMsg) {
                NativeCall.zl(6, tag, sMsg);
            }

            @Override
            public void log(String tag, String sMsg, Throwable e) {
                // The stack trace only goes through printStackTrace; the native side receives just
                // tag and message.
                e.printStackTrace();
                NativeCall.zl(6, tag, sMsg);
            }
        });
    }

}
