// Stand-in for the identity-verification SDK (OCR and face liveness), an outside service that no
// registry serves: called members only. Its server is not rebuilt: requests to it fail with
// "service unavailable", so the pages and the bridge run and report that.
package com.ss.android.bytedcert.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/** A verification error: exit the verification, or shoot again. */
public class PromptDialog extends AlertDialog {
    public interface ButtonListener {
        void onExit();

        void onReshoot();
    }

    private ButtonListener listener;

    public PromptDialog(Activity activity) {
        super(activity);
    }

    public void setNegativeText(String text) {
        setButton(DialogInterface.BUTTON_NEGATIVE, text, (d, w) -> {
            if (listener != null) listener.onExit();
        });
    }

    public void setPositiveText(String text) {
        setButton(DialogInterface.BUTTON_POSITIVE, text, (d, w) -> {
            if (listener != null) listener.onReshoot();
        });
    }

    public void setButtonListener(ButtonListener listener) {
        this.listener = listener;
    }
}
