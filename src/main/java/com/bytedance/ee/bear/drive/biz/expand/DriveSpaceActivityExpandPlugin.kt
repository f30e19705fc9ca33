/*
 * Adds an expand toggle to a Drive space file page, and on click routes the page's origin URL
 * through CardRouter with the opposite expand flag, then finishes the current activity. Lifecycle
 * hooks keep an ExpandWrapper attached to the host and refresh its title bar item on UI attach and
 * configuration change. The host must provide OriginUrlAbility; without it, a click only flips the
 * global expand state. History previews report that the expand item should be closed.
 */
package com.bytedance.ee.bear.drive.biz.expand

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import com.bytedance.ee.bear.browser.plugin.BrowserUiContainer
import com.bytedance.ee.bear.browser.plugin.TitleBar
import com.bytedance.ee.bear.content.expand.ExpandMenuHandler
import com.bytedance.ee.bear.content.expand.ExpandWrapper
import com.bytedance.ee.bear.document.OriginUrlAbility
import com.bytedance.ee.bear.drive.config.DriveConfig
import com.bytedance.ee.bear.drive.core.AbsDrivePlugin
import com.bytedance.ee.bear.drive.core.DriveHost
import com.bytedance.ee.bear.route.CardRouter
import com.bytedance.ee.bear.route.RouteBean
import com.bytedance.ee.bear.route.RouteManager
import com.bytedance.ee.log.Logger

/**
 * 展示expand按钮，点击后通过router以expand方式打开或关闭当前页面
 */
class DriveSpaceActivityExpandPlugin : AbsDrivePlugin(), ExpandMenuHandler {

    /**
     * The wrapper is given this plugin as its ExpandMenuHandler.
     */
    private val expandWrapper = ExpandWrapper(this)

    override fun onAttachToHost(host: DriveHost) {
        super.onAttachToHost(host)
        expandWrapper.attach(host)
    }

    override fun onAttachToUIContainer(host: DriveHost?, uiContainer: BrowserUiContainer?) {
        super.onAttachToUIContainer(host, uiContainer)
        expandWrapper.refreshExpandItem(getTitleBar(), activity)
    }

    override fun onDetachFromHost(host: DriveHost) {
        super.onDetachFromHost(host)
        expandWrapper.detach(host, getTitleBar())
    }

    override fun onExpandItemClick() {
        // 降级时走单独的打开逻辑
        if (RouteManager.DowngradeChecker.isDowngraded()) {
            onExpandItemClickWhenDowngrade()
            return
        }
        val isExpand = ExpandWrapper.isExpandMode(activity)

        // 当从expand模式启动时，点击action按钮，直接关闭页面
        DriveConfig.getInstance().getExpandState().setExpanded(!isExpand)
        try {
            // This return sits inside the try, so with no OriginUrlAbility nothing is routed and
            // the activity is not finished, yet the expand state is already flipped.
            val originUrlAbility = getHostAbilityOrNull(OriginUrlAbility::class.java) ?: return
            val originUrl = originUrlAbility.originUrl
            // The route carries three fixed boolean extras and an expand flag opposite to the
            // current mode, e.g. false when leaving expand mode.
            val cardBean = RouteBean().apply {
                val bundle = Bundle().apply {
                    putBoolean("addToBackStack", false)
                    putBoolean("force_load_same", true)
                    putBoolean("force_single_top", true)
                }
                setExtras(bundle)
                setExpand(!isExpand)
            }

            expandWrapper.getServiceContext()
                .getService(CardRouter::class.java)
                .route(originUrl, cardBean)

            // Reached only if the route call does not throw; an exception skips the finish and
            // keeps this page open.
            activity.finish()
        } catch (e: Exception) {
            Logger.error("ActivityExpandPlugin", "onExpandItemClick fail: " + e)
        }
    }

    /**
     * True only when previewFrom equals "history"; TextUtils.equals returns false for a null
     * previewFrom, so the item stays in that case.
     */
    override fun extraCloseExpandItemMenu(titleBar: TitleBar?, activity: Activity): Boolean {
        //历史小分页，目前去掉expand按钮
        return (host as DriveHost).fileContext.openEntity.previewFrom.let {
            TextUtils.equals(it, "history")
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        expandWrapper.refreshExpandItem(getTitleBar(), activity)
    }

    private fun onExpandItemClickWhenDowngrade() {
        val isExpand = ExpandWrapper.isExpandMode(activity)
        DriveConfig.getInstance().getExpandState().setExpanded(!isExpand)
        try {
            // On the downgraded path, an expanded page simply finishes; otherwise it routes with
            // expand forced to true and leaves this activity open.
            if (isExpand) {
                activity.finish()
            } else {
                val originUrlAbility = getHostAbilityOrNull(OriginUrlAbility::class.java) ?: return
                val originUrl = originUrlAbility.originUrl
                val cardBean = RouteBean().apply {
                    val bundle = Bundle().apply {
                        putBoolean("addToBackStack", false)
                        putBoolean("force_load_same", true)
                        putBoolean("force_single_top", true)
                    }
                    setExtras(bundle)
                    setExpand(true)
                }

                expandWrapper.getServiceContext()
                    .getService(CardRouter::class.java)
                    .route(originUrl, cardBean)
            }

        } catch (e: Exception) {
            Logger.error("ActivityExpandPlugin", "onExpandItemClick fail: " + e)
        }
    }

    /**
     * Empty companion object with no members.
     */
    companion object
}
