/*
 * Sends debug and error logs as sandbox requests on "/UUSandboxLog/..." paths, which
 * SandboxContext routes to UUSandboxLogInvoke. The returned value is discarded, so callers learn
 * nothing about whether logging ran.
 */
package com.gardatia.sandbox.controller.apia;

import com.bytedance.covode.number.Covode;

public class UUSandboxLog {

    static {
        Covode.recordClassIndex(190823);
    }

    public static void d(String tag, String msg) {
        InvokeUtils.invokeSyncFun2("/UUSandboxLog/d", "tag", tag, "message", msg);
    }

    public static void e(String tag, String msg) {
        InvokeUtils.invokeSyncFun2("/UUSandboxLog/e", "tag", tag, "message", msg);
    }

    public static void e(String tag, Throwable e) {
        InvokeUtils.invokeSyncFun2("/UUSandboxLog/eTh", "tag", tag, "th", e);
    }
}
