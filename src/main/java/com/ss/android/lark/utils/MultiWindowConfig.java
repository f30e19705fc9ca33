package com.ss.android.lark.utils;

import com.ss.android.lark.appsetting.api.SettingManager;
import com.ss.android.lark.appsetting.annotation.AppConfig;

/** The server's switch for opening pages in several windows (setting "multi_window"). */
@AppConfig(key = "multi_window")
public class MultiWindowConfig {
    private boolean enable;

    public static boolean isEnabled() {
        return SettingManager.getInstance().get(MultiWindowConfig.class).enable;
    }
}
