// Stand-in for the identity-verification SDK (OCR and face liveness), an outside service that no
// registry serves: called members only. Its server is not rebuilt: requests to it fail with
// "service unavailable", so the pages and the bridge run and report that.
package com.ss.android.bytedcert.view.camera;

public class CameraConfig {
    /** 0: the back camera for a card photo, 1: the front camera for the face. */
    public static int cameraMode = 0;
}
