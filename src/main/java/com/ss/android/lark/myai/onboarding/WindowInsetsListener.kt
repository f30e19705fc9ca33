/*
 * Splits window insets among two views and the activity. The system-bar bottom becomes bottom
 * padding on the content root, and the system-bar top becomes top padding on the activity's
 * container. The keyboard height above the navigation bar goes to handleWindowInsets. CONSUMED is
 * returned, so child views get no further insets.
 */
package com.ss.android.lark.myai.onboarding

import android.view.View
import android.view.ViewGroup
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.bytedance.covode.number.Covode
import kotlin.math.max

/**
 * 处理系统边、软键盘边的 WindowInsets 事件
 *
 * Perform adjustments in the [androidx.core.view.WindowInsetsCompat] based on
 * [androidx.core.view.WindowInsetsCompat.Type.systemBars] and
 * [androidx.core.view.WindowInsetsCompat.Type.ime]
 *
 * @param contentRootView android.R.id.content 对应的根容器 View
 */
internal class WindowInsetsListener(private val contentRootView: ViewGroup, private val activity: MyAIOnBoardingActivity) :
    OnApplyWindowInsetsListener {
    companion object {
        init {
            Covode.recordClassIndex(131282)
        }
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {

        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        contentRootView.updatePadding(bottom = systemBars.bottom)
        activity.containerView.updatePadding(top = systemBars.top)

        val ime = insets.getInsets(WindowInsetsCompat.Type.ime())
        // IME insets include the navigation-bar area that the content-root padding already covers,
        // so that part is subtracted: ime.bottom 900 with a 48-pixel bar gives 852, and a hidden
        // keyboard gives 0 − 48, which is clamped to 0.
        val imeHeight = max((ime.bottom - systemBars.bottom), 0)
        // Must be set before handleWindowInsets, which reads it to choose the bottom padding.
        activity.isImeShow = insets.isVisible(WindowInsetsCompat.Type.ime())
        activity.handleWindowInsets(imeHeight)
        return WindowInsetsCompat.CONSUMED
    }
}
