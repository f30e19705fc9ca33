package com.gardatia.sandbox.controller.model;

import com.android.sandbox.controller.utility.AppEnv;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxPermission;
import com.gardatia.sandbox.controller.control.ControllerContext;

/**
 * The host app's own permission when it is managed from outside: the permission bundled with the
 * SDK for the host, with what the management server set laid over it.
 */
public class MagPermissionManager {
    private static final MagPermissionManager sInstance = new MagPermissionManager();

    public static MagPermissionManager getInstance() {
        return sInstance;
    }

    /** Null when the host has neither a permission nor a bundled one. */
    public SandboxPermission mergeMagPermission(SandboxPermission permission) {
        SandboxPermission bundled = ControllerContext.getCtrl().getStratManager().getJsonUdbPermit(AppEnv.getPackageName());
        if (permission == null || permission.isEmpty()) {
            return bundled;
        }
        return bundled == null ? permission : permission.wrap(bundled);
    }
}
