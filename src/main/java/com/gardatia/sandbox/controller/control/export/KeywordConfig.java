package com.gardatia.sandbox.controller.control.export;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;

/** The keyword rules, read by the input permission: keyword.db in the export dir; apps holding the Input permission are told of changes. */
public class KeywordConfig extends BaseConfig {
    private static final KeywordConfig sInstance = new KeywordConfig();

    private KeywordConfig() {
        super("keyword.db", PermissionType.Input, PermissionBase.predicateAll);
    }

    public static String getDbPath() {
        return sInstance.getDatabasePath();
    }

    public static boolean clear() {
        return sInstance.clearDatabase();
    }
}
