/*
 * Plain mutable holder of a package's running flag, memory use and run time; it is not Parcelable.
 */
package com.android.sandboxsdk.publish;

import com.bytedance.covode.number.Covode;

public class UUAppState {

    public String packageName;
    /**
     * 是否运行
     */
    public boolean isRunning;
    /**
     * 内存使用量
     */
    public long   memoryUsed;
    /**
     * 运行时间
     */
    public long   runTime;

    static {
        Covode.recordClassIndex(2838);
    }

}
