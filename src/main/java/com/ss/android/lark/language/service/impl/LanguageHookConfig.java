package com.ss.android.lark.language.service.impl;

/** The language hook's switch, as {@link LanguageServiceImpl} answers it. */
public final class LanguageHookConfig {
    private LanguageHookConfig() {
    }

    public static boolean isHookDisabled() {
        return LanguageServiceImpl.shouldSkipLanguageHook();
    }
}
