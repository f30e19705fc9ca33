package com.bytedance.ee.bear.widgets;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/** A small modal dialog with a spinner, shown while the docs wait for the server. */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
        setCancelable(false);
        setContentView(new ProgressBar(context));
    }
}
