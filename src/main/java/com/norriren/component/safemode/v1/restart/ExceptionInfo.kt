package com.norriren.component.safemode.v1.restart

/**
 * The crashes of the app's last starts: how many came one after another, until when they count
 * (ms; -1 once handled), and the last one.
 */
class ExceptionInfo(
    var continualExceptionCount: Int = 0,
    var expiredTime: Long = -1,
    var lastException: LastException? = null
) {
    enum class Type { JAVA, NATIVE, ANR }

    class LastException(val type: Type, val message: String?)

    override fun toString() =
        "ExceptionInfo(count=$continualExceptionCount, expiredTime=$expiredTime, last=${lastException?.type}: ${lastException?.message})"
}

/** What the restart actions look at when the app starts. */
class RestartInputData(val startExceptionInfo: ExceptionInfo?) {
    override fun toString() = "RestartInputData($startExceptionInfo)"
}
