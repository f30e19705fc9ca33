package com.ss.android.lark.emm.api;

public interface IEMMLogger {
    void e(String tag, String msg, Throwable t);
}
