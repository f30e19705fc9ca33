package com.bytedance.ee.bear.content.expand

import android.app.Activity
import android.widget.TextView
import com.bytedance.ee.bear.browser.plugin.PluginHost
import com.bytedance.ee.bear.browser.plugin.TitleBar
import com.ss.android.lark.kacrc.R
import org.koin.java.KoinJavaComponent

/**
 * The title bar's expand item of a page: shown on large screens (smallest width 600dp or more)
 * unless the handler leaves it out; a tap goes to the handler. A page is in expand mode when it
 * was opened with EXTRA_EXPAND.
 */
class ExpandWrapper(private val menuHandler: ExpandMenuHandler) {
    private var host: PluginHost? = null

    fun attach(host: PluginHost) {
        this.host = host
    }

    fun detach(host: PluginHost, titleBar: TitleBar?) {
        titleBar?.findViewWithTag<TextView>(ITEM_TAG)?.let { titleBar.removeView(it) }
        this.host = null
    }

    fun isExpandEnabled(): Boolean =
        (host?.context?.resources?.configuration?.smallestScreenWidthDp ?: 0) >= 600

    fun refreshExpandItem(titleBar: TitleBar?, activity: Activity) {
        titleBar ?: return
        val item = titleBar.findViewWithTag(ITEM_TAG) ?: TextView(activity).apply {
            tag = ITEM_TAG
            setOnClickListener { menuHandler.onExpandItemClick() }
            titleBar.addView(this)
        }
        val shown = isExpandEnabled() && !menuHandler.extraCloseExpandItemMenu(titleBar, activity)
        item.visibility = if (shown) TextView.VISIBLE else TextView.GONE
        item.setText(if (isExpandMode(activity)) R.string.Doc_Expand_Exit else R.string.Doc_Expand_Enter)
    }

    /** The services the page's expand actions use. */
    fun getServiceContext(): ServiceContext = ServiceContext

    object ServiceContext {
        fun <T : Any> getService(cls: Class<T>): T = KoinJavaComponent.get(cls)
    }

    companion object {
        const val EXTRA_EXPAND = "is_expand"
        private const val ITEM_TAG = "expand_item"

        @JvmStatic
        fun isExpandMode(activity: Activity?): Boolean = activity?.intent?.getBooleanExtra(EXTRA_EXPAND, false) ?: false
    }
}
