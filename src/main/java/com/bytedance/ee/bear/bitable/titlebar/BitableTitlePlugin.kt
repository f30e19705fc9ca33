/*
 * Title plugin for bitable documents, built with the bitable core enablement flag. It clears the
 * top padding of the bitable content container and keeps only paddingBottom. On phones it hides
 * the status bar in landscape and records that in showStatusBar, which BitableShadowPlugin reads
 * to size its mask. When the bitable core is off, title toggling switches the catalog view by id
 * without calling the base implementation.
 */
package com.bytedance.ee.bear.bitable.titlebar

import android.content.res.Configuration
import android.view.View
import com.bytedance.ee.bear.bitable.core.BitableCoreProvider
import com.bytedance.ee.bear.document.titlebar.TitlePlugin
import com.bytedance.ee.log.Logger
import com.ss.android.lark.kacrc.R

class BitableTitlePlugin @JvmOverloads constructor(enableTemplatePreview: Boolean = false) : TitlePlugin(BitableCoreProvider.isEnabled(), enableTemplatePreview) {
    var showStatusBar = true     // 顶部状态栏是否显示

    override fun updateContentContainerPaddingTop() {
        super.updateContentContainerPaddingTop()
        // An IllegalStateException is logged as the plugin not being attached; any other exception
        // is logged with its message.
        try {
            if (BitableCoreProvider.isEnabled()) {
                BitableCoreProvider.fromContainer(uiContainer)?.infoArch?.component?.contentContainer?.setPadding(0, 0, 0, paddingBottom)
            }
        } catch (e: IllegalStateException) {
            Logger.e(TAG, " getUIContainer when plugin not attached!")
        } catch (e: Exception) {
            Logger.e(TAG, e.message)
        }
    }

    override fun handleOrientation(configuration: Configuration?) {
        // On tablets, the status bar and showStatusBar are left unchanged.
        if (isPad) return
        when (configuration?.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                uiContainer.hideStatusBar()
                showStatusBar = false
            }
            else -> {
                uiContainer.showStatusBar()
                showStatusBar = true
            }
        }
    }

    override fun toggleTitle(show: Boolean) {
        if (!BitableCoreProvider.isEnabled()) {
            uiContainer.findViewById(R.id.bitable_catelog)?.visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    override fun isPadEnableNestScroll(): Boolean {
        return true
    }

    companion object {
        private const val TAG = "BitableTitlePlugin"
    }
}
