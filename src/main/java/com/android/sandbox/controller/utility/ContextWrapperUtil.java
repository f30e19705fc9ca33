package com.android.sandbox.controller.utility;

import android.content.Context;

import com.ss.android.lark.language.LanguageManager;

/** Gives the controller's screens the app's language. */
public class ContextWrapperUtil {

    public static Context wrap(Context base) {
        return LanguageManager.getInstance().getContextWrapper().wrap(base);
    }
}
