/*
 * Covers the title bar area with a translucent black view that swallows touches, added directly to
 * the activity's decor view. intoDarkShadow collapses the bitable top container and sizes the mask
 * from its computed height. When that height is unavailable, it falls back to the app bar height
 * plus the status bar. While a mask exists, configuration and title bar state changes remove it
 * and add it again, so its height follows the new layout. The title bar listener lives between UI
 * container attach and detach, and detach also removes the mask.
 */
package com.bytedance.ee.bear.bitable.titlebar

import android.content.res.Configuration
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.bytedance.ee.bear.bitable.core.BitableCoreProvider
import com.bytedance.ee.bear.browser.plugin.BrowserUiContainer
import com.bytedance.ee.bear.browser.plugin.TitleBar.TitleBarListener
import com.bytedance.ee.bear.browser.plugin.TitleBarState
import com.bytedance.ee.bear.document.DocumentFragmentHost
import com.bytedance.ee.bear.document.DocumentPlugin
import com.bytedance.ies.xbridge.ui.util.StatusBarUtils
import com.ss.android.lark.kacrc.R

class BitableShadowPlugin : DocumentPlugin(), TitleBarListener {
    /**
     * Set when a mask is added and cleared when it is removed; the rebuild handlers treat non-null
     * as shadow on.
     */
    var maskView: View? = null // 阴影遮罩View
    // 显示阴影
    fun intoDarkShadow() {
        val content: ViewGroup = (host.activity?.window?.decorView) as ViewGroup
        val bitableProvider = BitableCoreProvider.fromContainer(uiContainer)
        // BitableTitlePlugin clears this flag in landscape on phones. It is false if that plugin
        // is absent.
        val showStatusBar: Boolean = findPlugin(BitableTitlePlugin::class.java)?.showStatusBar ?: false
        // Collapses the top container without animation before the height is computed.
        bitableProvider?.infoArch?.component?.topContainer?.setExpanded(false, false)
        var barHeight = bitableProvider?.infoArch?.component?.calculateHeight(showStatusBar, true)
        // Null when there is no bitable provider or component. For example, an app bar of 56 px
        // plus a 24 px status bar gives an 80 px mask.
        if (barHeight == null) {
            barHeight = getOldVersionTitleBarHeight(showStatusBar)
        }
        val darkShadow = View(context)
        maskView = darkShadow

        darkShadow.setBackgroundColor(darkShadow.resources.getColor(R.color.static_black_60))
        val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight)
        // Consuming every touch keeps taps from reaching the title bar underneath while the shadow
        // is shown.
        darkShadow.setOnTouchListener(ConsumeTouchListener())
        darkShadow.layoutParams = lp
        content.addView(darkShadow)
    }

    // 退出阴影
    fun outDarkShadow() {
        val content: ViewGroup = (host.activity?.window?.decorView) as ViewGroup
        if (maskView != null) {
            content.removeView(maskView)
        }
        maskView = null
    }

    fun getOldVersionTitleBarHeight(showStatusBar: Boolean): Int {
        var height = uiContainer?.findViewById(R.id.doc_appbar_layout)?.height ?: 0
        if (showStatusBar) {
            height += StatusBarUtils.getStatusBarHeight(host.activity)
        }
        return height
    }

    override fun onConfigurationChanged(newConfiguration: Configuration?) {
        super.onConfigurationChanged(newConfiguration)
        // Removing and adding again sizes the mask against the new layout.
        if (maskView != null) {
            outDarkShadow()
            intoDarkShadow()
        }
    }

    override fun onTitleBarStateChanged(state: TitleBarState?) {
        if (maskView != null) {
            outDarkShadow()
            intoDarkShadow()
        }
    }

    override fun onAttachToHost(host: DocumentFragmentHost) {
        super.onAttachToHost(host)
    }

    override fun onAttachToUIContainer(host: DocumentFragmentHost, uiContainer: BrowserUiContainer?) {
        super.onAttachToUIContainer(host, uiContainer)
        val titleBar = titleBar
        titleBar?.addListener(this)
    }

    override fun onDetachFromUIContainer(host: DocumentFragmentHost, upContainer: BrowserUiContainer?) {
        // Works when no mask is shown, because outDarkShadow checks maskView before removing.
        outDarkShadow()
        val titleBar = titleBar
        titleBar?.removeListener(this)
    }
    /**
     * Returns true for every event, so each one counts as handled.
     */
    class ConsumeTouchListener : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            return true
        }
    }
}
