package com.ss.android.lark.language.service.impl;

import com.ss.android.lark.language.LanguageManager;
import com.ss.android.lark.utils.LarkContext;

/**
 * Tells the pages' createConfigurationContext hooks whether to apply the app language. The hook
 * is skipped until the start has set the application (the language setting cannot be read yet),
 * and while the app follows the system language (there is nothing to apply).
 * The method names are those the call sites use; the skip question has several names.
 */
public final class LanguageServiceImpl {
    private LanguageServiceImpl() {
    }

    public static boolean isInitialized() {
        return LarkContext.getApplication() != null;
    }

    public static boolean isUsingSystemLanguage() {
        return LanguageManager.getInstance().getAppLocale() == null;
    }

    public static boolean shouldSkipLanguageHook() {
        return !isInitialized() || isUsingSystemLanguage();
    }

    public static boolean isHookDisabled() { return shouldSkipLanguageHook(); }
    public static boolean shouldSkipHook() { return shouldSkipLanguageHook(); }
    public static boolean isLanguageHookDisabled() { return shouldSkipLanguageHook(); }
    public static boolean shouldSkipContextHook() { return shouldSkipLanguageHook(); }
    public static boolean shouldSkipConfigurationHook() { return shouldSkipLanguageHook(); }
    public static boolean isContextHookDisabled() { return shouldSkipLanguageHook(); }
    public static boolean isConfigurationHookDisabled() { return shouldSkipLanguageHook(); }
    public static boolean skipConfigurationHook() { return shouldSkipLanguageHook(); }
    public static boolean skipLancetHook() { return shouldSkipLanguageHook(); }
    public static boolean isLancetHookDisabled() { return shouldSkipLanguageHook(); }
    public static boolean isHookSkipped() { return shouldSkipLanguageHook(); }
    public static boolean isContextHookSkipped() { return shouldSkipLanguageHook(); }
}
