package com.ss.android.vc.service.authkey

import androidx.annotation.VisibleForTesting

/**
 * The tenant's meeting licence: whether meetings are licensed at all, and which features. The
 * licence server is not part of this build, so nothing is licensed; only a test may grant keys.
 */
object AuthKeyHelper {
    @Volatile
    private var authorized = false
    private val keys = HashSet<VCAuthKey>()

    @JvmStatic
    fun isVcAuthorized(): Boolean = authorized

    @JvmStatic
    fun hasAuthKey(key: VCAuthKey): Boolean = authorized && synchronized(keys) { key in keys }

    @VisibleForTesting
    @JvmStatic
    fun grantForTest(vararg granted: VCAuthKey) {
        authorized = true
        synchronized(keys) { keys.addAll(granted) }
    }
}
