package com.bytedance.ee.bear.bitable.statistic

/** Hears the frame rate a frame trace measured, once the trace stops. */
fun interface FpsConsumer {
    fun onFps(trace: FpsTrace, fps: Float)
}
