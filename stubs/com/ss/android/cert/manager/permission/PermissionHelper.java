// Stand-in for the identity-verification SDK (OCR and face liveness), an outside service that no
// registry serves: called members only. Its server is not rebuilt: requests to it fail with
// "service unavailable", so the pages and the bridge run and report that.
package com.ss.android.cert.manager.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;

public class PermissionHelper {
    public interface PermissionRequestCallback {
        /** success: the check ran; granted: every permission is held. */
        void onRequest(boolean success, boolean granted, HashMap<String, PermissionEntity> permissions);
    }

    /** Checks the request's permissions against what the app holds (asking for them is the host's). */
    public static void checkRequestPermissions(Context context, PermissionRequest request) {
        boolean all = true;
        for (PermissionEntity entity : request.entities.values()) {
            entity.granted = context.checkSelfPermission(entity.permission) == PackageManager.PERMISSION_GRANTED;
            all &= entity.granted;
        }
        if (request.callback != null) {
            request.callback.onRequest(true, all, request.entities);
        }
    }
}
