package com.bytedance.ee.bear.more.export;

import com.bytedance.ee.bear.middleground_permission_export.model.folder.ShareFolderUserPermission;

import java.util.List;

/** The "more" panel's folder, with the user's permission on it. */
public class FolderMoreInfo extends MoreInfo {
    private final ShareFolderUserPermission folderPermission = new ShareFolderUserPermission();

    public FolderMoreInfo(String objToken, int objType, boolean deleteAllowed, List<String> permissions) {
        super(objToken, objType, 0, deleteAllowed, permissions);
        folderPermission.setActions(permissions);
    }

    public ShareFolderUserPermission getFolderPermission() {
        return folderPermission;
    }
}
