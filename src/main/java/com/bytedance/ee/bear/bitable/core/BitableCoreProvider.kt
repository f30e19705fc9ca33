package com.bytedance.ee.bear.bitable.core

import android.view.View
import com.bytedance.ee.bear.appsetting.AppSettings
import com.bytedance.ee.bear.browser.plugin.BrowserUiContainer
import com.bytedance.ies.xbridge.ui.util.StatusBarUtils
import com.ss.android.lark.kacrc.R

/**
 * The base's native page frame (its "info architecture"): a top container (title and catalog
 * rows, which can collapse to the title) over the content container. On when the setting says so.
 */
class BitableCoreProvider private constructor(val infoArch: InfoArch) {
    class InfoArch(val component: Component)

    class Component(val topContainer: TopContainer, val contentContainer: View) {
        /** The top container's height as laid out, with the status bar above it when it shows. */
        fun calculateHeight(showStatusBar: Boolean, collapsed: Boolean): Int {
            val top = if (collapsed) topContainer.collapsedHeight() else topContainer.view.height
            return top + if (showStatusBar) StatusBarUtils.getStatusBarHeight(topContainer.view.context) else 0
        }
    }

    /** Expanded, it shows the catalog row under the title; collapsed, the title only. */
    class TopContainer(val view: View, private val expandable: View) {
        var expanded = true
            private set

        fun setExpanded(expanded: Boolean, animate: Boolean) {
            this.expanded = expanded
            expandable.visibility = if (expanded) View.VISIBLE else View.GONE
        }

        fun collapsedHeight(): Int = view.height - if (expandable.visibility == View.VISIBLE) expandable.height else 0
    }

    companion object {
        @JvmStatic
        fun isEnabled(): Boolean = AppSettings.getInstance().isEnabled("ccm.bitable.core.enable")

        /** The frame of the page's views, or null when the base core is off or the views are not there. */
        @JvmStatic
        fun fromContainer(uiContainer: BrowserUiContainer?): BitableCoreProvider? {
            if (!isEnabled() || uiContainer == null) return null
            val top = uiContainer.findViewById(R.id.doc_appbar_layout) ?: return null
            val catalog = uiContainer.findViewById(R.id.bitable_catelog) ?: return null
            val content = uiContainer.findViewById(R.id.doc_content_container) ?: return null
            return BitableCoreProvider(InfoArch(Component(TopContainer(top, catalog), content)))
        }
    }
}
