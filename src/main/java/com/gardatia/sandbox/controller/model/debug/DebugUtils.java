/*
 * Turns SDK logging on or off per package. The logger config is built from the logger_config.json
 * asset by text replacement and handed to LoggerUC, while this app's own level is set directly.
 * The package list is persisted as a ';'-joined string in global config and read back by
 * initEnableLoggerPkgs.
 */
package com.gardatia.sandbox.controller.model.debug;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.sandbox.controller.file.AssetUtils;
import com.android.sandbox.controller.utility.AppEnv;
import com.ss.android.lark.kacrc.R;
import com.gardatia.sandbox.controller.client.usercase.LoggerUC;
import com.gardatia.sandbox.controller.model.AppSdkModuleConfig;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

public class DebugUtils {

    /**
     * 设置sdk log的配置
     * @param pkgNames 需要开启log的其他应用包名
     * @param bSelfApp 是否包含本应用
     * @param showTip  是否提示设置结果
     */
    public static void setLoggerConfig(JSONArray pkgNames, boolean bSelfApp, boolean showTip) {
        byte[] configBytes = AssetUtils.readAsset("logger_config.json");
        // sed
        String configJson = new String(configBytes);

        // Plain replace swaps every occurrence of each placeholder text: the package array goes in
        // as JSON such as ["a.b","c.d"], -111 becomes 1 or 0, -600 becomes 31536000 seconds (365
        // days) and -180 becomes 60.
        configJson = configJson.replace("start_time", "" + System.currentTimeMillis());
        configJson = configJson.replace("uu_apps", pkgNames.toString());
        configJson = configJson.replace("-111", bSelfApp ? "1" : "0");
        configJson = configJson.replace("-600", String.valueOf(TimeUnit.DAYS.toSeconds(365)));
        configJson = configJson.replace("-180", "60");

        boolean ret = LoggerUC.setLoggerConfig(configJson);
        Log.e("DebugUtils", "UDebugAct enableLogger ret: " + ret);
        if (showTip) {
            Toast.makeText(AppEnv.getContext(), ret ? R.string.set_success : R.string.set_failure, Toast.LENGTH_SHORT).show();
        }
    }

    public static void savePkgs(List<String> pkgs) {
        StringBuilder sb = new StringBuilder();
        for (int i=0;i<pkgs.size();i++) {
            // Joins without a trailing separator: [a, b] gives "a;b", and an empty list stores an
            // empty string.
            sb.append(pkgs.get(i)).append((i == pkgs.size() - 1) ? "" : ";");
        }
        AppSdkModuleConfig.pushToGlobal("debug_logger_pkg_key", sb.toString());
    }

    public static void disableLogger(String pkg) {
        // Only this app's own package is acted on; any other name is ignored.
        if (AppEnv.getPackageName().equals(pkg)) {
            LoggerUC.setLoggerLevel(1);
        }
    }

    public static void disableAllLogger(List<String> pkgs) {
        disableLogger(AppEnv.getPackageName());
        // Clears the caller's list in place, then pushes a config with an empty package array and
        // stores the empty list.
        pkgs.clear();
        enableLogger(false, pkgs);
        savePkgs(pkgs);
    }

    public static void enableLogger(boolean enable, List<String> pkgs) {
        JSONArray pkgNames = new JSONArray();
        // Stays true when this app is not in the list, so the failure toast only follows a failed
        // level change; enable itself only decides whether setLoggerConfig shows its toast.
        boolean selfAppOpenResult = true;
        for (String pkg : pkgs) {
            if (AppEnv.getPackageName().equals(pkg)) {
                selfAppOpenResult = LoggerUC.setLoggerLevel(2);
            } else {
                pkgNames.put(pkg);
            }
        }
        if (!selfAppOpenResult) {
            Toast.makeText(AppEnv.getContext(), R.string.enable_sdk_failure, Toast.LENGTH_SHORT).show();
        }
        setLoggerConfig(pkgNames, pkgs.contains(AppEnv.getPackageName()), enable);
    }

    public static void initEnableLoggerPkgs(List<String> target) {
        String applog = AppSdkModuleConfig.pullFromGlobal("debug_logger_pkg_key");
        if (TextUtils.isEmpty(applog)) return;

        // Reverses savePkgs; entries are appended without clearing target, so calling twice
        // duplicates them.
        String[] apps = applog.split(";");
        if (apps.length > 0) {
            target.addAll(Arrays.asList(apps));
        }
    }

}
