// Stand-in for the identity-verification SDK (OCR and face liveness), an outside service that no
// registry serves: called members only. Its server is not rebuilt: requests to it fail with
// "service unavailable", so the pages and the bridge run and report that.
package com.ss.android.bytedcert.view.camera;

public interface TakePhotoCallback {
    /** The photo as JPEG bytes. */
    void onTakePhoto(String type, byte[] data);
}
