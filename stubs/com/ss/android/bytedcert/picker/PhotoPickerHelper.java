// Stand-in for the identity-verification SDK (OCR and face liveness), an outside service that no
// registry serves: called members only. Its server is not rebuilt: requests to it fail with
// "service unavailable", so the pages and the bridge run and report that.
package com.ss.android.bytedcert.picker;

import android.app.Activity;
import android.content.Intent;

import com.ss.android.bytedcert.callback.PickCallbacks;
import com.ss.android.bytedcert.cache.CertModelCache;
import com.ss.android.bytedcert.model.CertModel;
import com.ss.android.cert.manager.permission.PermissionHelper;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;

/** Picks the card photo from the gallery; the result comes back to the page's onActivityResult. */
public class PhotoPickerHelper {
    public static void pickPhoto(Activity activity, int requestCode, Object pickCallback, PickCallbacks.ResultListener listener,
            PermissionHelper.PermissionRequestCallback permissionCallback) {
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), requestCode);
    }

    /** Keeps the picked photo as the card's side of the type. */
    public static void savePhoto(String type, String path) {
        try {
            CertModelCache.models.put(type, new CertModel(BitmapFactory.decodeFile(path), new ExifInterface(path)));
        } catch (Exception e) {
            CertModelCache.models.remove(type);
        }
    }
}
