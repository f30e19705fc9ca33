// Stand-in for the identity-verification SDK (OCR and face liveness), an outside service that no
// registry serves: called members only. Its server is not rebuilt: requests to it fail with
// "service unavailable", so the pages and the bridge run and report that.
package com.ss.android.cert.manager.permission;

import android.Manifest;
import android.content.Context;

/** A runtime permission the verification needs, and whether it is granted. */
public class PermissionEntity {
    public final String permission;
    public boolean granted;

    public PermissionEntity(String permission) {
        this.permission = permission;
    }

    public static PermissionEntity getCameraEntity(Context context) {
        return new PermissionEntity(Manifest.permission.CAMERA);
    }
}
