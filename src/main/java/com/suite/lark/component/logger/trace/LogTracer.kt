package com.suite.lark.component.logger.trace

/** Records the call site of the next log line, as [ComponentLogger] does. */
object LogTracer {
    @JvmStatic
    fun trace(module: String, tag: String, line: String) = ComponentLogger.log(module, tag, line)
}
