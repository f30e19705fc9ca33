/*
 * Caches, per package name and for the life of the process, two permission sets that
 * ZAssetsExportor reads: the compatibility permission as a raw JSON string, and the default
 * permission parsed into a SandboxPermission. Both lookups work the same way. They check the
 * static map, and on a miss they read the value, store it, and return it from the map. Any
 * Throwable is logged and turns into a null return.
 */
package com.gardatia.sandbox.controller.control.app.permission;

import com.android.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.mode.ZAssetsExportor;
import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxPermission;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolManager;

import java.util.HashMap;
import java.util.Map;

public class LocalPermissionManager {
    /**
     * Keyed by package name. A null JSON result is stored and returned on later calls too, because
     * the lookup tests containsKey rather than the value.
     */
    private static Map<String, String> sCompatPermissions;
    private static Map<String, SandboxPermission> sDefaultPermissions;

    static {
        Covode.recordClassIndex(191018);
        sCompatPermissions = new HashMap<>();
        sDefaultPermissions = new HashMap<>();
    }

    public static String getCompatiblePermissionJson(String pkgName) {
        try {
            if (sCompatPermissions.containsKey(pkgName)) {
                return sCompatPermissions.get(pkgName);
            } else {
                ZAssetsExportor compatibilityJson = new ZAssetsExportor();
                String json = compatibilityJson.getJsonUdbCompatiblePermit(pkgName);
                sCompatPermissions.put(pkgName, json);
            }

            return sCompatPermissions.get(pkgName);

        } catch (Throwable t) {
            UUSandboxLog.logException("LocalPermissionManager", t);
        }

        return null;
    }

    /**
     * Returns the parsed SandboxPermission, not JSON text.
     */
    public static SandboxPermission getDefaultPermissionJson(String pkgName) {
        try {
            if (sDefaultPermissions.containsKey(pkgName)) {
                return sDefaultPermissions.get(pkgName);
            } else {
                ZAssetsExportor permissionJson = new ZAssetsExportor();
                String json = permissionJson.getJsonUdbDefPermit(pkgName);
                // createFromJson runs before put, so a read or parse that throws stores nothing,
                // and the next call for that package tries the asset again.
                sDefaultPermissions.put(pkgName, ProtocolManager.createFromJson(json));
            }

            return sDefaultPermissions.get(pkgName);

        } catch (Throwable t) {
            UUSandboxLog.logException("LocalPermissionManager", t);
        }

        return null;
    }
}
