package com.ss.android.lark.language;

/** Entry of the language module: the app's {@link LanguageManager}. */
public final class LanguageModule {
    private LanguageModule() {
    }

    public static LanguageManager getInstance() {
        return LanguageManager.getInstance();
    }
}
