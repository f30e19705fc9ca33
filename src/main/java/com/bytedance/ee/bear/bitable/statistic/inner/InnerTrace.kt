/*
 * Base for statistic traces that form a parent-child tree through the TraceService and share one
 * background handler thread. Construction registers the trace under the parent that traceId points
 * to. stop sets the enabled flag, can cascade to the children, and schedules a clear three seconds
 * later if no point is pending. Clearing runs once: it drops the consumers and removes the trace
 * from the provider. getAllParams layers ancestor common params under the trace's own, so nearer
 * values override farther ones.
 */
package com.bytedance.ee.bear.bitable.statistic.inner

import android.os.Handler
import android.os.HandlerThread
import com.bytedance.ee.bear.bitable.statistic.BaseTrace
import com.bytedance.ee.log.Logger
import java.io.Serializable
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 内部trace父类
 */
abstract class InnerTrace(private val traceId: String?, private val traceProvider: TraceService) : BaseTrace {
    @Volatile
    private var enabled = false
    /**
     * Subclasses set this while a posted point is still unprocessed, and scheduleClear does
     * nothing while it is set.
     */
    val pending = AtomicBoolean(false)
    private val cleared = AtomicBoolean(false)
    /**
     * The trace's own key comes from the provider, while traceId holds the parent's key;
     * clearTrace removes the trace by this name.
     */
    private val traceName: String = traceProvider.generateTraceId()

    /**
     * 这个列表必须支持并发访问
     */
    private val children: MutableList<InnerTrace> = CopyOnWriteArrayList()
    /**
     * 公共参数
     */
    private val commonParams = ConcurrentHashMap<String, Serializable?>()
    /**
     * lazy写法就是把实例化过程包装一层，第一次使用实例时才进行实例化
     */
    private val handlerLazy = lazy { Handler(thread.looper) }

    /**
     * Adds itself to the parent's children so that a stop with children reaches it; with a null
     * traceId, or no matching parent, the trace stays a root.
     */
    init {
        getTraceId()?.also {
            traceProvider.getTrace(it, InnerTrace::class.java, true)?.children?.add(this)
        }
    }

    open val isEnabled: Boolean
        get() = enabled

    /**
     * 已停止且没有待处理的point时，延迟清理trace
     */
    fun scheduleClear() {
        // The check runs when the clear is scheduled, not when it runs, and each call posts
        // another delayed clear; the cleared flag keeps any extra ones harmless.
        if (isEnabled && !pending.get()) {
            handler.postDelayed({
                clearTrace()
            }, CLEAR_DELAY_TIME)
        }
    }

    fun clearTrace() {
        // 只清除一次
        if (cleared.compareAndSet(false, true)) {
            Logger.i("BitableStatistic", "BitableInnerTrace clear trace ${getTraceName()}")
            clearConsumers()
            traceProvider.removeTrace(getTraceName())
        }
    }

    abstract fun clearConsumers()

    override fun getTraceId(): String? {
        return traceId
    }

    override fun getTraceName(): String {
        return traceName
    }

    fun getCommonParams(): Map<String, Serializable?> {
        return commonParams
    }

    val handler: Handler
        get() = handlerLazy.value

    /**
     * Synchronized so that concurrent stops on the same trace do not interleave the cascade.
     */
    @Synchronized
    override fun stop(withChildren: Boolean?) {
        setEnabled(true)
        if (withChildren == true) {
            children.forEach {
                it.stop(true)
                it.scheduleClear()
            }
        }
        // The trace itself is scheduled last, after every child has been stopped and scheduled.
        scheduleClear()
    }

    open fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun getAllParams(addParent: Boolean): Map<String, Serializable?> {
        if (!addParent) {
            return commonParams
        }
        // With no ancestors, or only ancestors with empty params, the live commonParams map is
        // returned instead of a merged copy.
        val parentParams = collectParentParams() ?: return commonParams
        val allParams = LinkedHashMap<String, Serializable?>()
        parentParams.forEach {
            allParams.putAll(it)
        }
        allParams.putAll(commonParams)
        return allParams
    }

    /**
     * 收集父节点参数
     * 参数分层，自身的参数优先级最高
     */
    private fun collectParentParams(): MutableList<Map<String, Serializable?>>? {
        // Recurses to the root first and then appends on the way back, so the list runs from
        // farthest to nearest. Example: root {a=1,b=1}, child {b=2} and grandchild {c=3} give
        // [root, child], which merges to {a=1,b=2,c=3}.
        val id = getTraceId() ?: return null
        val parent = traceProvider.getTrace(id, InnerTrace::class.java, true) ?: return null
        var res = parent.collectParentParams()
        val params = parent.commonParams
        if (params.isNotEmpty()) {
            if (res == null) {
                res = ArrayList()
            }
            res.add(params)
        }
        return res
    }

    companion object {
        /**
         * 3s后清除过期trace
         */
        private const val CLEAR_DELAY_TIME = 3000L
        /**
         * A single handler thread, created and started on first use, serves every trace in the
         * process.
         */
        private val handlerThreadLazy = lazy {
            val handlerThread = createHandlerThread("BitableStatistic", 1)
            handlerThread.start()
            handlerThread
        }

        val thread: HandlerThread
            get() = handlerThreadLazy.value

        // 按godzilla的开关决定HandlerThread的创建方式
        private fun createHandlerThread(name: String, priority: Int): HandlerThread {
            if (com.bytedance.platform.godzilla.thread.a.a_2.a()) {
                return com.bytedance.platform.godzilla.thread.a_2.a(name, priority, com.bytedance.platform.godzilla.thread.a.a_2.b)
            }
            return HandlerThread(name, priority)
        }
    }
}
