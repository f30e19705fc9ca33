package com.gardatia.sandbox.controller.control.export;

import android.content.Context;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;

/** The browser bookmarks pushed to the sandbox browsers: bookmark.db in the export dir; apps holding the Bookmark permission are told of changes. */
public class BookmarkConfig extends BaseConfig {
    private static final BookmarkConfig sInstance = new BookmarkConfig();

    private BookmarkConfig() {
        super("bookmark.db", PermissionType.Bookmark, PermissionBase.predicateAll);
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
