/*
 * Describes the dialog for every upload error code that has no specific handler: a tip title, a
 * message resource and a single acknowledgement button, over a visible background. Its click and
 * cancel callbacks do nothing, so the activity's own finish is the only effect of closing it, and
 * the intent passed in is ignored.
 */
package com.bytedance.ee.bear.drive.biz.upload.error;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.covode.number.Covode;
import com.ss.android.lark.kacrc.R;

class DefaultErrorHandler implements UploadErrorHandler {
    @Override
    public boolean isShownInFragment() {
        // Returning false makes the activity build its own dialog from the getters below, so
        // showInFragment is not reached.
        return false;
    }

    @Override
    public void onCancel(Context context) {
    }

    @Override
    public void onPrimaryClick(Context context) {
    }

    @Override
    public void showInFragment(FragmentActivity fragmentActivity) {
    }

    static {
        Covode.recordClassIndex(18939);
    }

    public DefaultErrorHandler(Intent intent) {
    }

    @Override
    public int getTitle() {
        return R.string.Doc_Widget_Tip;
    }

    @Override
    public int getMessage() {
        return R.string.Drive_Drive_MountNodeOutOfLimit;
    }

    @Override
    public int getPrimaryButtonText() {
        return R.string.Doc_Facade_GotIt;
    }

    @Override
    public boolean hasSecondaryButton() {
        return false;
    }

    @Override
    public boolean isBackgroundVisible() {
        return true;
    }
}
