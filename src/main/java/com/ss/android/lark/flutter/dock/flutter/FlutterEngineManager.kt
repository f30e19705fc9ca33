package com.ss.android.lark.flutter.dock.flutter

import com.norriren.framework.thread.ThreadUtils
import com.ss.android.lark.flutter.container.api.FlutterBiz
import com.ss.android.lark.flutter.container.api.ILKFlutter
import com.ss.android.lark.flutter.container.api.ILKFlutterDependency
import com.ss.android.lark.log.Log
import com.ss.android.lark.utils.ApiUtils
import java.util.concurrent.ConcurrentHashMap

/**
 * The Flutter engines, one per business: made on preload or on first load, kept warm, and
 * destroyed on request. Engines come from the registered ILKFlutterDependency.
 */
object FlutterEngineManager {
    private const val TAG = "FlutterEngineManager"
    private val engines = ConcurrentHashMap<FlutterBiz, ILKFlutter>()

    @JvmStatic
    fun isAvailable(): Boolean = ApiUtils.getApi(ILKFlutterDependency::class.java) != null

    private fun engine(biz: FlutterBiz): ILKFlutter? {
        engines[biz]?.let { return it }
        val dependency = ApiUtils.getApi(ILKFlutterDependency::class.java) ?: return null
        return engines.getOrPut(biz) { dependency.createEngine(biz) }
    }

    @JvmStatic
    fun preload(biz: FlutterBiz, scene: String) {
        Log.i(TAG, "preload ${biz.name} for $scene: ${engine(biz) != null}")
    }

    /** Hands the business's engine to callback on the main thread; nothing when there is none. */
    @JvmStatic
    fun load(biz: FlutterBiz?, scene: String, preloadOnly: Boolean, callback: ApiUtils.LoadCallback) {
        val engine = biz?.let { engine(it) }
        if (engine == null) {
            Log.e(TAG, "no Flutter engine for ${biz?.name} ($scene)")
            return
        }
        if (!preloadOnly) ThreadUtils.runOnUIThread { callback.consume(engine) }
    }

    @JvmStatic
    fun destroy(biz: FlutterBiz, delayMillis: Long) {
        ThreadUtils.runOnUIThread({ engines.remove(biz) }, delayMillis)
    }
}
