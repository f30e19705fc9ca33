/*
 * Restarts an animated WebP avatar from its first frame when the loaded drawable is a
 * WebpDrawable, and logs either outcome.
 */
package com.ss.android.lark.myai.onboarding

import android.graphics.drawable.Drawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bytedance.covode.number.Covode
import com.ss.android.lark.log.Log
import com.suite.lark.component.logger.trace.ComponentLogger

internal object StartAnimationAction : (Drawable) -> Unit {
    init {
        Covode.recordClassIndex(131288)
    }

    override fun invoke(drawable: Drawable) {
        // Only Glide's WebpDrawable offers startFromFirstFrame; any other drawable is left
        // untouched and only logged.
        if (drawable is WebpDrawable) {
            drawable.startFromFirstFrame()
            ComponentLogger.record(
                "modules/biz/myai/myai/",
                "OnBoardingAvatarView\$playAvatarAnimation\$1",
                "92"
            )
            Log.i("OnBoardingAvatarView", "playAvatarAnimation: startFromFirstFrame")
        } else {
            ComponentLogger.record(
                "modules/biz/myai/myai/",
                "OnBoardingAvatarView\$playAvatarAnimation\$1",
                "94"
            )
            Log.i("OnBoardingAvatarView", "draweeView is not webpDrawable")
        }
    }
}
