// Stand-in for the identity-verification SDK (OCR and face liveness), an outside service that no
// registry serves: called members only. Its server is not rebuilt: requests to it fail with
// "service unavailable", so the pages and the bridge run and report that.
package com.ss.android.cert.manager.permission;

import java.util.HashMap;

public class PermissionRequest {
    HashMap<String, PermissionEntity> entities = new HashMap<>();
    PermissionHelper.PermissionRequestCallback callback;

    public PermissionRequest setEntities(HashMap<String, PermissionEntity> entities) {
        this.entities = entities;
        return this;
    }

    public PermissionRequest setCallback(PermissionHelper.PermissionRequestCallback callback) {
        this.callback = callback;
        return this;
    }
}
