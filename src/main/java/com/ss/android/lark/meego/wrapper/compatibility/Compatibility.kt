package com.ss.android.lark.meego.wrapper.compatibility

/** Why a Meego page cannot open natively: the app must be updated, or the plugin installed. */
enum class Compatibility {
    FORCE_UPGRADE,
    REMIND_UPGRADE,
    PLUGIN_NOT_INSTALLED
}
