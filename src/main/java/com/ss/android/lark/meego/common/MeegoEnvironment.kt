package com.ss.android.lark.meego.common

import android.os.Build

/** Whether this device can run the Meego Flutter pages: a 64-bit Android 7 or later. */
object MeegoEnvironment {
    @JvmStatic
    fun isSupported(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.SUPPORTED_64_BIT_ABIS.isNotEmpty()
}
