package com.ss.android.vc.common.base

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.vc.common.utils.DeviceUtils2
import com.ss.android.vc.meeting.basedialog.fullscreen.BackPressedHandler
import com.ss.android.vc.meeting.module.base.BackPressStack

/**
 * The meeting module's screens. A screen that takes no pad layout (needPadUI false), or any screen
 * on a phone, stays in portrait; a screen that adapts to full screen draws under the system bars.
 */
open class BaseActivity : BaseFragmentActivity() {
    open fun needPadUI(): Boolean = true

    protected open fun autoAdapterFullScreen(): Boolean = false

    /** The parts shown over the screen that take the back press before it (BackPressStack's). */
    @JvmField
    protected val mBackPressedListeners: MutableList<BackPressedHandler> = BackPressStack.handlers

    val isLandscape: Boolean
        get() = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!needPadUI() || !DeviceUtils2.isPad()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        if (autoAdapterFullScreen()) {
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }
}
