package com.bytedance.ee.bear.middleground.permission.batchauthorize.model.livedata;

/**
 * The outcome of a grant or revoke for one document: whether the chat now holds permission, and
 * the server's error code (0 when done; 4 when the sender may no longer share the document).
 */
public class SingeAuthorizeNode {
    private final String token;
    private final boolean hasPermission;
    private final int errorCode;

    public SingeAuthorizeNode(String token, boolean hasPermission, int errorCode) {
        this.token = token;
        this.hasPermission = hasPermission;
        this.errorCode = errorCode;
    }

    public String getToken() {
        return token;
    }

    public boolean isHasPermission() {
        return hasPermission;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
