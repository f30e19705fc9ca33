/*
 * Exposes camera feature-gating flags. Each flag is read from the feature-gating service once on
 * first access, logged with its key, and then cached for the life of the process.
 */
package com.ss.android.lark.camera_export

import com.ss.android.lark.featuregating.service.impl.FeatureGatingService as FeatureGatingManager
import com.ss.android.lark.log.Log

object CameraFG {
    @JvmStatic
    val enableBigScreenCompat: Boolean by lazy {
        isEnableWithLog("messenger.media.big.screen")
    }

    @JvmStatic
    val enableUseNewCamera: Boolean by lazy {
        isEnableWithLog("performance.camera.use_new_camera")
    }

    @JvmStatic
    val isCameraAudioDecouple: Boolean by lazy {
        isEnableWithLog("base_camera_video_audio_decouple")
    }

    /**
     * Unlike the cached flags, this queries the service and logs on every call.
     */
    fun isEnableWithLog(fgKey: String?): Boolean {
        return FeatureGatingManager.getInstance().isEnable(fgKey).also {
            Log.i("CameraFG", "FG $fgKey: $it")
        }
    }
}
