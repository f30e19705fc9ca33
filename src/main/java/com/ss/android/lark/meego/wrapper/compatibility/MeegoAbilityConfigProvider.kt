/*
 * Fetches the ability config from the shared settings holder, typed to MeegoAbilityConfig.
 */
package com.ss.android.lark.meego.wrapper.compatibility

import com.ss.android.lark.meego.dependency.MeegoState

fun loadConfig(): MeegoAbilityConfig? {
    return MeegoState.Settings.getConfig(MeegoAbilityConfig::class.java)
}
