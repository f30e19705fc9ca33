package com.bytedance.crash;

import com.bytedance.crash.runtime.PropertiesConfig;

/**
 * The crash SDK's switches, read from slardar.properties (PropertiesConfig) each time: a key that
 * is absent leaves the switch off. "upload_url" is where reports go; without it nothing is sent.
 */
public final class CrashSettings {
    private CrashSettings() {
    }

    private static boolean isOn(String key) {
        return "true".equals(String.valueOf(PropertiesConfig.getValues().get(key)));
    }

    public static boolean isStrictAnrCheckEnabled() {
        return isOn("strict_anr_check");
    }

    public static boolean isAnrIntervalCheckDisabled() {
        return isOn("anr_interval_check_disabled");
    }

    public static boolean isSilentAnr() {
        return isOn("silent_anr");
    }

    public static boolean isLogSessionEnabled() {
        return isOn("log_session");
    }

    public static String getUploadUrl() {
        Object url = PropertiesConfig.getValues().get("upload_url");
        return url == null ? null : String.valueOf(url);
    }
}
