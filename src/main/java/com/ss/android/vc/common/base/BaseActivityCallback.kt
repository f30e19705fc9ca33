package com.ss.android.vc.common.base

/** A meeting screen that tells whether it takes the pad layout. */
interface BaseActivityCallback {
    fun needPadUI(): Boolean
}
