package com.ss.android.lark.language.service

import com.ss.android.lark.language.LanguageManager
import java.util.Locale
import javax.inject.Inject

/** The language the app shows, whatever the user chose. */
class GlobalLanguageService @Inject constructor() {
    /** The app's own language, or the system's when the user chose none. */
    fun getAppLocale(): Locale = LanguageManager.getInstance().appLocale ?: Locale.getDefault()
}
