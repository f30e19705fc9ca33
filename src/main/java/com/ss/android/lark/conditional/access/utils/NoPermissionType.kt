package com.ss.android.lark.conditional.access.utils

/** Why access is denied; value travels in the no-permission page's intent (0 is none of them). */
enum class NoPermissionType(val value: Int) {
    NETWORK(1),
    MFA(2),
    DEVICE_STATE(3),
    DEVICE_OWNER(4),
    DEVICE_OWNER_V2(5),
    DEVICE_CREDIBILITY(6),
    DEVICE_OS(7),
    DEVICE_TERMINAL(8),
    DEVICE_AUTHENTICATION(9),
    UNKNOWN(10)
}
