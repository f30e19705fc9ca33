/*
 * Forwards log lines to the module: d, w and both e methods pass an android.util.Log priority, a
 * tag and a message to log. log packs them into a Bundle and calls invoke. A Throwable is added as
 * a serializable "exception" entry only when present. The reply is ignored, so callers get no
 * delivery status.
 */
package com.ixvitro.engine.app.sdk.module;

import android.os.Bundle;
import android.util.Log;

import com.bytedance.covode.number.Covode;

/**
 * 日志管理相关操作
 */
public class ZModuleZLogger extends ZModule {
    static {
        Covode.recordClassIndex(194345);
    }

    public void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public void w(String tag, String msg) {
        log(Log.WARN, tag, msg, null);
    }

    public void e(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }

    public void e(String tag, String msg, Throwable throwable) {
        log(Log.ERROR, tag, msg, throwable);
    }

    private void log(int level, String tag, String msg, Throwable throwable) {
        Bundle arg = new Bundle();
        arg.putInt("level", level);
        arg.putString("tag", tag);
        arg.putString("msg", msg);
        if (throwable != null) {
            arg.putSerializable("exception", throwable);
        }
        invoke(arg);
    }

    @Override
    public TModuleType getType() {
        return TModuleType.ZLogger;
    }
}
