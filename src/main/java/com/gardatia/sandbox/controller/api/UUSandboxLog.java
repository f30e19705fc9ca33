/*
 * Log front end that sends each message as a synchronous sandbox request on a "/UUSandboxLog/..."
 * path with "tag" plus "message" or "th". Output therefore depends on whichever registered bridge
 * supports that path; with none, nothing is logged.
 */
package com.gardatia.sandbox.controller.api;

import com.bytedance.covode.number.Covode;

public class UUSandboxLog {
    static {
        Covode.recordClassIndex(190795);
    }

    /**
     * 输出调试信息
     * @param log 调试信息
     */
    public static void d(String tag, String log) {
        InvokeUtils.invokeSyncFun2("/UUSandboxLog/d", "tag", tag, "message", log);
    }

    /**
     * 输出异常信息
     * @param log 异常的消息
     */
    public static void e(String tag, String log) {
        InvokeUtils.invokeSyncFun2("/UUSandboxLog/e", "tag", tag, "message", log);
    }

    /**
     * 输出异常
     */
    public static void e(String tag, Throwable e) {
        InvokeUtils.invokeSyncFun2("/UUSandboxLog/eTh", "tag", tag, "th", e);
    }

    /**
     * 输出异常信息与异常
     */
    public static void e(String tag, String log, Throwable e) {
        // Sends two separate requests: the text first, then the throwable.
        e(tag, log);
        e(tag, e);
    }
}
