/*
 * Describes an upload-error dialog to the activity. It supplies resource ids for the title,
 * message and primary label, flags for the background, secondary button and fragment display, and
 * callbacks for a primary click, a cancel and fragment showing.
 */
package com.bytedance.ee.bear.drive.biz.upload.error;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.covode.number.Covode;

interface UploadErrorHandler {
    // Records the class index when the interface is initialized.
    boolean CLASS_INDEX_RECORDED = recordClassIndex();

    static boolean recordClassIndex() {
        Covode.recordClassIndex(18936);
        return true;
    }

    int getMessage();

    int getPrimaryButtonText();

    int getTitle();

    boolean hasSecondaryButton();

    boolean isBackgroundVisible();

    /**
     * When true, the activity calls showInFragment and ignores the title, message and button
     * getters.
     */
    boolean isShownInFragment();

    void onCancel(Context context);

    void onPrimaryClick(Context context);

    void showInFragment(FragmentActivity fragmentActivity);
}
