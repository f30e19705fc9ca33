package com.suite.lark.component.logger.trace

/**
 * Records the source location (module, class tag and line) of the log call that follows on the
 * same thread. [com.ss.android.lark.log.Log] takes the pending location and puts it in front of
 * the next line, so every log line can be traced back to its call site.
 *
 * The many method names below are the names under which the call sites record their location;
 * they all do the same.
 */
object ComponentLogger {
    private val pending = ThreadLocal<String?>()

    /** Instance form of the recorder, for call sites that go through a field. */
    @JvmField
    val tracker = Tracker()

    @JvmStatic
    fun log(module: String, tag: String, line: String) = pending.set("$module$tag:$line")

    /** The location recorded on this thread since the last log line, cleared on reading. */
    @JvmStatic
    fun takeLocation(): String? = pending.get().also { pending.remove() }

    @JvmStatic fun logLocation(module: String, tag: String, line: String) = log(module, tag, line)
    @JvmStatic fun trace(module: String, tag: String, line: String) = log(module, tag, line)
    @JvmStatic fun record(module: String, tag: String, line: String) = log(module, tag, line)
    @JvmStatic fun recordLocation(module: String, tag: String, line: String) = log(module, tag, line)
    @JvmStatic fun setLocation(module: String, tag: String, line: String) = log(module, tag, line)
    @JvmStatic fun recordCallSite(module: String, tag: String, line: String) = log(module, tag, line)
    @JvmStatic fun markLocation(module: String, tag: String, line: String) = log(module, tag, line)
    @JvmStatic fun logCallSite(module: String, tag: String, line: String) = log(module, tag, line)
    @JvmStatic fun d(module: String, tag: String, line: String) = log(module, tag, line)
    @JvmStatic fun markCallSite(module: String, tag: String, line: String) = log(module, tag, line)
    @JvmStatic fun markPosition(module: String, tag: String, line: String) = log(module, tag, line)
    @JvmStatic fun report(module: String, tag: String, line: String) = log(module, tag, line)
    @JvmStatic fun setCallSite(module: String, tag: String, line: String) = log(module, tag, line)
    @JvmStatic fun recordCall(module: String, tag: String, line: String) = log(module, tag, line)
    @JvmStatic fun logEvent(module: String, tag: String, line: String) = log(module, tag, line)

    class Tracker {
        fun record(module: String, tag: String, line: String) = log(module, tag, line)
    }

    object Tracer {
        @JvmStatic fun trace(module: String, tag: String, line: String) = log(module, tag, line)
    }

    object CallSite {
        @JvmStatic fun record(module: String, tag: String, line: String) = log(module, tag, line)
    }
}
