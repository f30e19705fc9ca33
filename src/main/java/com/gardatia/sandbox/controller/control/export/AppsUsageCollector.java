package com.gardatia.sandbox.controller.control.export;

import com.android.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.control.sandbox.SandboxConfigManager;

import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;

/**
 * Apps usage: each time an app goes to the foreground or the background a JSON line
 * {"pkg","uid","fg","time"} is appended to appsusage_a.json or appsusage_b.json in the import dir
 * (the ".appsusage" marker picks the one in use); flipJsonPath hands out the filled one. The
 * setting "appsUsage" decides what is recorded: "1" the sandbox apps, "2" every app.
 */
public class AppsUsageCollector extends BaseCollector {

    public static void sandboxAppsUsageRecord(String pkgName, int uid, boolean fg) {
        SandboxConfigManager cfg = ControllerContext.getCtrl().getSandboxCfgManager();
        if (cfg.isEnableSandboxAppAppsUsage() || cfg.isEnableAllAppsUsage()) {
            record(pkgName, uid, fg);
        }
    }

    /** An app outside the sandbox, reported by the host; recorded only when every app is. */
    public static void allAppsUsageRecord(String pkgName, boolean fg) {
        if (ControllerContext.getCtrl().getSandboxCfgManager().isEnableAllAppsUsage()) {
            record(pkgName, -1, fg);
        }
    }

    private static synchronized void record(String pkgName, int uid, boolean fg) {
        File dir = ControllerContext.getCtrl().getImportDir();
        if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
            return;
        }
        File file = new File(dir, new File(dir, ".appsusage").exists() ? "appsusage_b.json" : "appsusage_a.json");
        FileWriter writer = null;
        try {
            JSONObject line = new JSONObject();
            line.put("pkg", pkgName);
            line.put("uid", uid);
            line.put("fg", fg);
            line.put("time", System.currentTimeMillis());
            writer = new FileWriter(file, true);
            writer.write(line.toString());
            writer.write('\n');
        } catch (Throwable t) {
            UUSandboxLog.e("AppsUsageCollector", t);
        } finally {
            com.android.sandbox.controller.file.FileUtils2.closeQuietly(writer);
        }
    }

    public static synchronized String flipJsonPath() {
        return baseFlipDbPath("appsusage_a.json", "appsusage_b.json", ".appsusage");
    }
}
