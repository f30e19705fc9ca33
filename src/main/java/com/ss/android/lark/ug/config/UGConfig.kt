package com.ss.android.lark.ug.config

import java.util.concurrent.atomic.AtomicLong

/** The UG module's timings. */
object UGConfig {
    /** How long after a registration to fetch the profile again, in ms. */
    @JvmField
    val retryDelay = AtomicLong(3000)
}
