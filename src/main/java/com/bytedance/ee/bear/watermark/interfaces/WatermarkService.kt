package com.bytedance.ee.bear.watermark.interfaces

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.bytedance.ee.bear.appsetting.AppSettings
import com.bytedance.ee.bear.contract.LocaleProvider
import org.koin.java.KoinJavaComponent

/**
 * The docs watermark: while the setting "ccm.watermark.enable" is on, each activity's window
 * shows the signed-in user's id faintly over its content.
 */
class WatermarkService {
    fun init(application: Application) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {
                if (!AppSettings.getInstance().isEnabled("ccm.watermark.enable")) return
                val text = KoinJavaComponent.get<LocaleProvider>(LocaleProvider::class.java).getCurrentUserId()
                activity.window.decorView.foreground = WatermarkDrawable(text)
            }
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    private class WatermarkDrawable(private val text: String) : android.graphics.drawable.Drawable() {
        private val paint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
            color = 0x14000000
            textSize = 36f
        }

        override fun draw(canvas: android.graphics.Canvas) {
            val step = 240
            var y = 0
            while (y < bounds.height()) {
                var x = 0
                while (x < bounds.width()) {
                    canvas.drawText(text, x.toFloat(), y.toFloat(), paint)
                    x += step
                }
                y += step / 2
            }
        }

        override fun setAlpha(alpha: Int) {}
        override fun setColorFilter(colorFilter: android.graphics.ColorFilter?) {}
        override fun getOpacity() = android.graphics.PixelFormat.TRANSLUCENT
    }
}
