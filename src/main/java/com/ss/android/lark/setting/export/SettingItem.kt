package com.ss.android.lark.setting.export

import android.content.Context
import android.view.View
import android.view.ViewGroup

/**
 * One row of a settings page, contributed by a SettingItemProvider.
 */
abstract class SettingItem(protected val context: Context) {
    abstract fun createView(parent: ViewGroup): View
}
