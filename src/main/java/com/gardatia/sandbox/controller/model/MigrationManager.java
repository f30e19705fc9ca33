package com.gardatia.sandbox.controller.model;

import android.text.TextUtils;

/**
 * Data migration into the sandbox, turned on by the global config "data_migration_enable" = "1":
 * at an app's first start by an activity its module config gets "data_migration" = "1", which
 * tells the app's engine to move its data in; later starts leave it.
 */
public class MigrationManager {

    public static void checkAppStatus(String pkgName, int startMode) {
        if (startMode != 1 || TextUtils.isEmpty(pkgName)) {
            return;
        }
        if (!"1".equals(AppSdkModuleConfig.pullFromGlobal("data_migration_enable"))) {
            return;
        }
        if (AppSdkModuleConfig.pullFromApp(pkgName, "data_migration") == null) {
            AppSdkModuleConfig.pushToApp(pkgName, "data_migration", "1");
        }
    }
}
