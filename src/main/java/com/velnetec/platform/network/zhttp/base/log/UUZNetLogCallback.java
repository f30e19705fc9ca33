package com.velnetec.platform.network.zhttp.base.log;

/**
 * A listener of the HTTP stack's log lines, registered with UUZNetLog.
 */
public interface UUZNetLogCallback {
    void d(String tag, String msg);

    void i(String tag, String msg);

    void v(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg, Throwable throwable);
}
