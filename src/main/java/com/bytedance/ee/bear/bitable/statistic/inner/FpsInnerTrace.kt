package com.bytedance.ee.bear.bitable.statistic.inner

import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import com.bytedance.ee.bear.bitable.statistic.FpsConsumer
import com.bytedance.ee.bear.bitable.statistic.FpsTrace
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Counts the frames the main thread draws from creation until stop, then gives the rate (frames
 * per second) to its consumers.
 */
class FpsInnerTrace(traceId: String?, traceProvider: TraceService, override val scene: String?) :
    InnerTrace(traceId, traceProvider), FpsTrace, Choreographer.FrameCallback {
    val consumers = CopyOnWriteArrayList<FpsConsumer>()
    private val main = Handler(Looper.getMainLooper())
    private val startTime = System.nanoTime()
    @Volatile
    private var frames = 0
    @Volatile
    private var counting = true

    init {
        main.post { if (counting) Choreographer.getInstance().postFrameCallback(this) }
    }

    override fun doFrame(frameTimeNanos: Long) {
        if (counting) {
            frames++
            Choreographer.getInstance().postFrameCallback(this)
        }
    }

    override fun clearConsumers() {
        consumers.clear()
    }

    @Synchronized
    override fun stop(withChildren: Boolean?) {
        if (counting) {
            counting = false
            main.post { Choreographer.getInstance().removeFrameCallback(this) }
            val seconds = (System.nanoTime() - startTime) / 1e9f
            val fps = if (seconds > 0f) frames / seconds else 0f
            consumers.forEach { it.onFps(this, fps) }
        }
        super.stop(withChildren)
    }
}
