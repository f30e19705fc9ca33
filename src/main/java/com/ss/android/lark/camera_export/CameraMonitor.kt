/*
 * Sends camera statistics events: one lists the 16:9 preview sizes a device supports, and one
 * describes a finished photo or video capture. Both attach the lowercased device model, and the
 * preview report also adds the device performance level. Each report is logged as well. The
 * preview event is sent only when at least one 16:9 size exists.
 */
package com.ss.android.lark.camera_export

import android.os.Build
import com.ss.android.lark.log.Log
import com.ss.android.lark.statistics.Statistics
import com.suite.lark.platform.component.deviceperf.DevicePerfUtils
import org.json.JSONObject
import java.util.Locale

/**
 * 相机相关指标测试打点
 */
object CameraMonitor {

    /**
     * Locale.ROOT keeps the lowercasing independent of the device language.
     */
    @JvmField
    val deviceModel = Build.MODEL.lowercase(Locale.ROOT)

    /**
     * The check works in either orientation: the shorter side times 16 is compared with the longer
     * side times 9. For example, (1920, 1080) gives 17280 on both sides, while (1600, 1200) gives
     * 19200 against 14400.
     */
    private fun Pair<Int, Int>.is16V9(): Boolean = first.coerceAtMost(second) * 16 == first.coerceAtLeast(second) * 9

    /**
     * 上报相机支持的 16:9 预览分辨率
     *
     * @param sizes 分辨率列表
     */
    @JvmStatic
    fun reportCameraSupportPreviewSizes(sizes: List<Pair<Int, Int>>) {
        var resolutions: String? = null
        var minHDResolution = ""
        // Example: [(1920,1080),(1280,720),(800,600)] gives resolutions "1080*1920,720*1280".
        // Since 1920 times 1080 is exactly 2073600, not above it, minHDResolution stays empty.
        sizes.filter { it.is16V9() }.forEach {
            // Each size is appended as second*first, with a comma only when something is already
            // present.
            resolutions = "${resolutions.orEmpty().takeIf { it.isNotEmpty() } ?: ""}${if (resolutions.isNullOrEmpty()) "" else ","}${it.second}*${it.first}"
            if (it.first * it.second > 2073600) {
                // Each later qualifying size overwrites this, so the last size above the threshold
                // in list order wins.
                minHDResolution = "${it.second}*${it.first}"
            }
        }
        val deviceLevel = DevicePerfUtils.getDevicePerfLevel()?.value.orEmpty()
        // resolutions stays null when no size is 16:9, so no event is sent, though the log below
        // still runs.
        resolutions?.let {
            Statistics.sendEvent("camera_support_preview_sizes_dev", JSONObject()
                    .put("resolutions", it)
                    .put("min_hd_resolution", minHDResolution)
                    .put("device_model", deviceModel)
                    .put("device_level", deviceLevel))
        }
        Log.i("CameraMonitor", "reportCameraSupportPreviewSizes, resolutions:$resolutions, minHDResolution:$minHDResolution, deviceModel:$deviceModel, deviceLevel:$deviceLevel")
    }

    /**
     * 汇报前后摄拍照录像结果
     *
     * @param result
     */
    @JvmStatic
    fun reportCameraResult(result: CameraResult) {
        Log.i("CameraMonitor", "reportCameraResult, $result")
        // Null fields leave their keys out, since org.json's put removes the mapping for a null
        // value.
        Statistics.sendEvent("camera_result_dev", JSONObject()
                .put("camera", result.camera)
                .put("mime_type", result.mimeType)
                .put("resolution", result.resolution)
                .put("size", result.size)
                .put("duration", result.duration)
                .put("device_model", deviceModel))
    }

    /**
     * 相机结果
     *
     * @param camera 相机
     * @param mimeType 结果类型
     * @param resolution 分辨率
     * @param size 照片 或 视频大小
     * @param duration 视频时长
     */
    class CameraResult(
            val camera: String?,
            val mimeType: String?,
            val resolution: String?,
            val size: Long?,
            val duration: Long?) {

        override fun toString(): String {
            return buildString {
                append("camera:").append(camera)
                append(",mimeType:").append(mimeType)
                append(",resolution:").append(resolution)
                append(",size:").append(size)
                append(",duration:").append(duration)
                // deviceModel comes from the enclosing object, not from the result's own fields.
                append(",deviceModel:").append(deviceModel)
            }
        }
    }
}
