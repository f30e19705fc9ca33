package com.ss.android.lark.edit.keyboard.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/** The editor's keyboard helpers. */
public final class KeyboardUtils {
    private KeyboardUtils() {
    }

    /** Hides the soft keyboard of the activity the context belongs to. */
    public static void hideKeyboard(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            com.norriren.framework.utils.KeyboardUtils.hideKeyboard((Activity) context);
        }
    }
}
