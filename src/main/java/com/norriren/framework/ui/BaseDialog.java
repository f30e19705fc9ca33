package com.norriren.framework.ui;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the app's dialogs: a plain dialog in the theme the caller names.
 */
public class BaseDialog extends Dialog {
    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
