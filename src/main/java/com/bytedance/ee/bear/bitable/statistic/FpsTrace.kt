package com.bytedance.ee.bear.bitable.statistic

/** A trace that counts the frames drawn for a scene from its start until it stops. */
interface FpsTrace : BaseTrace {
    val scene: String?
}
