// Stand-in for the identity-verification SDK (OCR and face liveness), an outside service that no
// registry serves: called members only. Its server is not rebuilt: requests to it fail with
// "service unavailable", so the pages and the bridge run and report that.
package com.ss.android.bytedcert.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/** A spinner dialog over the verification page, made on the main thread when first needed. */
public class LoadingDialog {
    private final Activity activity;
    private final String message;
    private Dialog dialog;

    private LoadingDialog(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    public static LoadingDialog create(Activity activity) {
        return new LoadingDialog(activity, null);
    }

    public static LoadingDialog create(Activity activity, String message) {
        return new LoadingDialog(activity, message);
    }

    public Dialog getDialog() {
        if (dialog == null) {
            dialog = new Dialog(activity);
            dialog.setContentView(new ProgressBar(activity));
            if (message != null) {
                dialog.setTitle(message);
            }
        }
        return dialog;
    }

    public void show() {
        getDialog().show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
