package com.ss.android.lark.simple.service

import android.content.Context

import com.bytedance.lark.pb.basic.v1.Command
import com.norriren.framework.callback.IGetDataCallback
import com.norriren.framework.thread.CoreThreadPool
import com.ss.android.lark.pb.device.PullDeviceBasicModeSettingRequest
import com.ss.android.lark.sdk.SdkSender

import java.util.concurrent.atomic.AtomicInteger

/**
 * The device's basic mode (1 on, 0 off), kept by the client core and remembered on the device.
 */
class SimpleModeService : SimpleModeApi {
    /** The last mode the core confirmed in this process, -1 before any. */
    val mode = AtomicInteger(-1)

    override fun isSimpleMode(): Boolean = mode.get() == 1

    /** The confirmed mode, else the one remembered from an earlier run, else 0. */
    override fun getSimpleMode(context: Context): Int {
        val current = mode.get()
        return if (current >= 0) current else prefs(context).getInt(KEY_MODE, 0)
    }

    override fun fetchSimpleMode(context: Context, callback: IGetDataCallback<Int>) {
        SdkSender.sendPassThroughRequest(Command.PULL_DEVICE_BASIC_MODE_SETTING,
                PullDeviceBasicModeSettingRequest.Builder(),
                FetchSimpleModeCallback(callback, this, context), BasicModeStatusParser)
    }

    override fun setSimpleMode(context: Context, mode: Int, callback: IGetDataCallback<Boolean>) {
        CoreThreadPool.getDefault().fixedThreadPool.execute(SetSimpleModeRunnable(mode, callback, this, context))
    }

    /** Remembers a mode the core confirmed. */
    fun doAfterSetBasicMode(context: Context, mode: Int) {
        prefs(context).edit().putInt(KEY_MODE, mode).apply()
    }

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    private companion object {
        const val PREFS = "simple_mode"
        const val KEY_MODE = "basic_mode"
    }
}
