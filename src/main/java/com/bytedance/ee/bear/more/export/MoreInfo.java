package com.bytedance.ee.bear.more.export;

import java.util.List;

/** What the "more" panel knows of the object it acts on. */
public abstract class MoreInfo {
    private final String objToken;
    private final int objType;
    private final int docVersion;
    private final boolean deleteAllowed;
    private final PermissionInfo permissionInfo;

    protected MoreInfo(String objToken, int objType, int docVersion, boolean deleteAllowed, List<String> permissions) {
        this.objToken = objToken;
        this.objType = objType;
        this.docVersion = docVersion;
        this.deleteAllowed = deleteAllowed;
        this.permissionInfo = new PermissionInfo(permissions);
    }

    public String getObjToken() {
        return objToken;
    }

    public int getObjType() {
        return objType;
    }

    public int getDocVersion() {
        return docVersion;
    }

    public boolean isDeleteAllowed() {
        return deleteAllowed;
    }

    public PermissionInfo getPermissionInfo() {
        return permissionInfo;
    }

    /** The user's action keys on the object. */
    public static class PermissionInfo {
        private final List<String> permission;

        public PermissionInfo(List<String> permission) {
            this.permission = permission;
        }

        public List<String> getPermission() {
            return permission;
        }
    }
}
