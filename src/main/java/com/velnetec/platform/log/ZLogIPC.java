/*
 * Lists the calls a logging implementation receives to open with a log type, flush, close, set a
 * level and wait until opening is finished. initialize() runs as the interface's constant is set
 * up.
 */
package com.velnetec.platform.log;

import android.content.Context;

import com.bytedance.covode.number.Covode;

public interface ZLogIPC {

    boolean begun = initialize();

    static boolean initialize(){
        Covode.recordClassIndex(193889);
        return true;
    }


    void waitOpenFinished();

    void onOpen(Context context, int logType);

    void onFlush(Context context);

    void onClose(Context context);

    void setLevel(Context context, int level);
}
