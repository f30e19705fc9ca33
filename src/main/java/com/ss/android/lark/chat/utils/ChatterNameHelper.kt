package com.ss.android.lark.chat.utils

import com.ss.android.lark.biz.im.api.ChatterNameDisplayRule
import com.ss.android.lark.chat.entity.chatter.Chatter

/** Chatter names as the thread pages show them; ChatterNameUtils gives the name for the rule. */
object ChatterNameHelper {
    @JvmStatic
    fun format(chatter: Chatter?, rule: ChatterNameDisplayRule, useLocale: Boolean): String =
        chatter?.let { ChatterNameUtils.getDisplayName(it, rule, useLocale) } ?: ""
}
