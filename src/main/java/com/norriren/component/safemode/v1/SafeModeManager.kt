package com.norriren.component.safemode.v1

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.bytedance.apm.ApmAgent
import com.norriren.component.safemode.v1.config.CrashProfile
import com.norriren.component.safemode.v1.restart.ExceptionInfo
import com.norriren.component.safemode.v1.restart.RestartInputData
import com.norriren.component.safemode.v1.restart.actions.RestartAction
import com.norriren.component.safemode.v1.restart.actions.RestartModifySpValueAction
import com.norriren.component.safemode.v1.restart.actions.StartSafeModePageAction
import com.ss.android.lark.utils.LarkContext
import org.json.JSONObject

/**
 * Crash-loop safe mode: a crash within START_WINDOW_MS of a start counts as a start crash; each
 * start first gives the restart actions the count, and the profiles choose which may act.
 */
object SafeModeManager {
    private const val PREFS = "safe_mode_v1"
    private const val START_WINDOW_MS = 10_000L
    /** Each crash counts for a day. */
    private const val EXPIRY_MS = 24 * 60 * 60 * 1000L

    /** The remedies, and which of them the crash profiles allow (the safe mode page by default). */
    private val actions: List<RestartAction> = listOf(StartSafeModePageAction(), RestartModifySpValueAction())
    @JvmStatic
    var crashProfiles: List<CrashProfile> = listOf(CrashProfile("StartSafeModePageAction"))

    @Volatile
    private var starting = false
    private var handlerInstalled = false

    /** At each start: runs the remedies, counts a crash during the start, and clears the count once started. */
    @JvmStatic
    fun onAppStart(context: Context) {
        val input = RestartInputData(loadExceptionInfo(context))
        for (action in actions) {
            if (action.run(input, crashProfiles, context)) break
        }
        starting = true
        installCrashHandler(context.applicationContext)
        Handler(Looper.getMainLooper()).postDelayed({
            starting = false
            saveExceptionInfo(ExceptionInfo())
        }, START_WINDOW_MS)
    }

    @Synchronized
    private fun installCrashHandler(context: Context) {
        if (handlerInstalled) return
        handlerInstalled = true
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            if (starting) recordStartCrash(context, error)
            previous?.uncaughtException(thread, error)
        }
    }

    /** Counts a crash of the start. */
    @JvmStatic
    fun recordStartCrash(context: Context, error: Throwable) {
        val info = loadExceptionInfo(context) ?: ExceptionInfo()
        info.continualExceptionCount++
        info.expiredTime = System.currentTimeMillis() + EXPIRY_MS
        info.lastException = ExceptionInfo.LastException(ExceptionInfo.Type.JAVA, error.toString())
        save(context, info)
    }

    @JvmStatic
    fun loadExceptionInfo(context: Context): ExceptionInfo? {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        if (!prefs.contains("count")) return null
        val type = prefs.getString("type", null)
        return ExceptionInfo(
            prefs.getInt("count", 0), prefs.getLong("expired", -1),
            type?.let { ExceptionInfo.LastException(ExceptionInfo.Type.valueOf(it), prefs.getString("message", null)) }
        )
    }

    @JvmStatic
    fun saveExceptionInfo(info: ExceptionInfo) = save(LarkContext.getApplication(), info)

    private fun save(context: Context, info: ExceptionInfo) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putInt("count", info.continualExceptionCount)
            .putLong("expired", info.expiredTime)
            .putString("type", info.lastException?.type?.name)
            .putString("message", info.lastException?.message)
            .commit()
    }

    @JvmStatic
    @JvmOverloads
    fun record(actionName: String, exceptionType: String, level: Int = 1) {
        ApmAgent.monitorEvent("lark_safe_mode_action",
            JSONObject().put("action", actionName).put("exception_type", exceptionType).put("level", level), JSONObject(), null)
    }
}
