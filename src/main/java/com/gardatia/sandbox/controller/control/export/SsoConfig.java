package com.gardatia.sandbox.controller.control.export;

import android.content.Context;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;

/** The single sign-on entries: sso.db in the export dir; apps holding the Sso permission are told of changes. */
public class SsoConfig extends BaseConfig {
    private static final SsoConfig sInstance = new SsoConfig();

    private SsoConfig() {
        super("sso.db", PermissionType.Sso, PermissionBase.predicateAll);
    }

    public static String getDbPath() {
        return sInstance.getDatabasePath();
    }

    /** The database at path takes the place of the current one. */
    public static boolean set(Context context, String path) {
        return sInstance.setDatabase(context, path);
    }

    public static boolean clear() {
        return sInstance.clearDatabase();
    }
}
