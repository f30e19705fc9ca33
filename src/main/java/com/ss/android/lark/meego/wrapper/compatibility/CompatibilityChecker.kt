/*
 * Turns the loaded ability config into an upgrade level. It returns FORCE_UPGRADE when the
 * compatibility section sets the flag, REMIND_UPGRADE otherwise, and null when there is no
 * section.
 */
package com.ss.android.lark.meego.wrapper.compatibility

class CompatibilityChecker {
    fun checkCompatibility(): Compatibility? {
        val config = loadConfig()
        if (null != config?.compatibility) {
            return if (config.compatibility?.forceUpgrade == true) {
                Compatibility.FORCE_UPGRADE
            } else {
                Compatibility.REMIND_UPGRADE
            }
        }
        return null
    }

    companion object
}
