package com.norriren.component.safemode.v2.config

/** How the safe mode's last resort clears the app: its own folders, or the system's clear. */
class CrashConfig(val finalClearType: FinalClearType = FinalClearType.CLEAR_SANDBOX) {
    enum class FinalClearType { CLEAR_SANDBOX, PM_CLEAR }
}

class SafeModeConfig(val crashConfig: CrashConfig = CrashConfig())

/** The safe mode's settings in force; the defaults until the settings give others. */
object SafeModeConfigHolder {
    @Volatile
    private var config = SafeModeConfig()

    @JvmStatic
    fun getConfig(): SafeModeConfig = config

    @JvmStatic
    fun setConfig(config: SafeModeConfig) {
        this.config = config
    }
}
