package com.bytedance.ee.bear.more;

import com.bytedance.ee.bear.middleground_permission_export.model.folder.ShareFolderUserPermission;
import com.bytedance.ee.bear.more.export.MoreInfo;

import java.util.Collection;

/** Tells whether the user's permission on an object of the "more" panel holds an action. */
public class MorePermissionChecker {
    /** permission is a folder permission or the user's action keys. */
    public boolean hasPermission(MoreInfo info, Object permission, String action) {
        if (info == null || permission == null) {
            return false;
        }
        if (permission instanceof ShareFolderUserPermission) {
            return ((ShareFolderUserPermission) permission).has(action);
        }
        return permission instanceof Collection && ((Collection<?>) permission).contains(action);
    }
}
