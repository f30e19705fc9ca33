/*
 * Empty configuration type bound to the app setting key loading_delay_time by its annotation; it
 * declares no fields and only records a class index when loaded.
 */
package com.bytedance.ee.bear.setting;

import com.bytedance.covode.number.Covode;
import com.bytedance.ee.util.io.NonProguard;
import com.ss.android.lark.appsetting.annotation.AppConfig;

/**
 * 加载延迟时间配置
 */

@AppConfig(key = "loading_delay_time")
public class LoadingDelayTime implements NonProguard {

    static {
        Covode.recordClassIndex(27410);
    }
}
