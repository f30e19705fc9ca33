/*
 * Adds an expand toggle to a Drive preview opened from IM, and on click relaunches the current
 * online file in a new preview activity. The lifecycle hooks keep an ExpandWrapper, which is
 * handed this plugin as its handler, attached to the host and its title bar item current. A click
 * flips the global expand state and registers the manager built by DriveImFileMoreMenuPlugin in
 * MoreMenuRegistry under this plugin's uuid. The same uuid goes into the shadow entity placed in
 * the launch bundle. When routing is downgraded, a separate path runs that only finishes the
 * activity if it is already expanded.
 */
package com.bytedance.ee.bear.drive.biz.expand

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import com.bytedance.ee.bear.browser.plugin.BrowserUiContainer
import com.bytedance.ee.bear.browser.plugin.TitleBar
import com.bytedance.ee.bear.content.expand.ExpandMenuHandler
import com.bytedance.ee.bear.content.expand.ExpandWrapper
import com.bytedance.ee.bear.contract.drive.sdk.entity.menu.DriveShadowFileEntity
import com.bytedance.ee.bear.contract.drive.sdk.entity.menu.MoreMenuManager
import com.bytedance.ee.bear.contract.drive.sdk.entity.menu.MoreMenuRegistry
import com.bytedance.ee.bear.contract.drive.sdk.entity.open.BaseOpenEntity
import com.bytedance.ee.bear.contract.drive.sdk.entity.open.OnlineOpenEntity
import com.bytedance.ee.bear.drive.biz.preview.AbsDrivePreviewPlugin
import com.bytedance.ee.bear.drive.biz.preview.more.DriveImFileMoreMenuPlugin
import com.bytedance.ee.bear.drive.biz.preview.more.manager.DriveIMAttachmentMoreMenuManager
import com.bytedance.ee.bear.drive.config.DriveConfig
import com.bytedance.ee.bear.drive.core.DriveHost
import com.bytedance.ee.bear.drive.module.DriveModuleLauncher
import com.bytedance.ee.bear.drivesdk.DriveSdkConfig
import com.bytedance.ee.bear.route.RouteManager
import com.bytedance.ee.log.Logger
import com.norriren.framework.utils.RequestIdProvider

/**
 * 展示expand按钮，点击后以expand方式打开或关闭当前页面
 */
class DriveIMActivityExpandPlugin : AbsDrivePreviewPlugin(), ExpandMenuHandler {

    /**
     * Fixed for the life of this plugin instance, so repeated clicks re-register under the same
     * registry key and build shadow entities with the same uuid.
     */
    private val uuid = RequestIdProvider.randomUUID().toString()
    private val expandWrapper = ExpandWrapper(this)

    override fun onAttachToHost(host: DriveHost) {
        super.onAttachToHost(host)
        expandWrapper.attach(host)
    }

    override fun onAttachToUIContainer(host: DriveHost, uiContainer: BrowserUiContainer) {
        super.onAttachToUIContainer(host, uiContainer)
        // Refreshed only once the UI container exists, since it needs the title bar, and again on
        // every configuration change.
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
        // Read before the state is written, so the stored global state is the opposite of the
        // current mode: in expand mode (true) it becomes false.
        val isExpand = ExpandWrapper.isExpandMode(activity)

        // 当从expand模式启动时，点击action按钮，直接关闭页面
        DriveConfig.getInstance().getExpandState().setExpanded(!isExpand)

        // Failures in registration or launch are only logged, and the expand state set above stays
        // flipped.
        try {
            val shadowEntity = DriveShadowFileEntity.Builder().setShadow(true).setUuid(uuid).build()
            // If DriveImFileMoreMenuPlugin is not found, the safe call yields null, and null is
            // what gets registered under the uuid.
            MoreMenuRegistry.getInstance().register(
                uuid,
                findPlugin(DriveImFileMoreMenuPlugin::class.java)?.createMoreMenuManager(DriveIMAttachmentMoreMenuManager.Sence.UNKNOW) as MoreMenuManager?
            )
            openExpandActivity(shadowEntity)
        } catch (e: Exception) {
            Logger.error("DriveIMActivityExpandPlugin", "onExpandItemClick fail: " + e)
        }
    }

    override fun extraCloseExpandItemMenu(titleBar: TitleBar?, activity: Activity): Boolean {
        return super.extraCloseExpandItemMenu(titleBar, activity)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        expandWrapper.refreshExpandItem(getTitleBar(), activity)
    }

    fun isExpandActivity() = expandWrapper.isExpandEnabled() && ExpandWrapper.isExpandMode(activity)

    private fun openExpandActivity(shadowEntity: DriveShadowFileEntity) {
        val entity =
            (host as DriveHost).fileContext.openEntity
        // Any entity that is not an OnlineOpenEntity returns silently: nothing launches and this
        // activity stays open, although the expand state and registry entry were already changed.
        val openEntity = if (entity is OnlineOpenEntity) entity else return
        val openEntityList = ArrayList<BaseOpenEntity>().apply {
            add(openEntity)
        }
        val isExpand = ExpandWrapper.isExpandMode(activity)
        val config = DriveSdkConfig.create().apply {
            // Launches with the inverse of the current mode, so leaving expand mode passes true
            // and entering it passes false; a forced refresh is always requested on this path.
            mIsFromPreview = !isExpand
            mShouldForceRefresh = true
        }
        val bundle = Bundle().apply {
            putSerializable(EXTRA_SHADOW_FILE_DATA, shadowEntity)
        }
        try {
            // Index 0 selects the single entity in the list; finish runs only if the launch call
            // returns without throwing.
            DriveModuleLauncher()
                .startShowActivityForOpen(activity, openEntityList, 0, config, bundle)

            activity.finish()
        } catch (e: Exception) {
            Logger.error("DriveIMActivityExpandPlugin", "openExpandActivity fail: ", e)
        }
    }

    private fun onExpandItemClickWhenDowngrade() {
        val isExpand = ExpandWrapper.isExpandMode(activity)
        DriveConfig.getInstance().getExpandState().setExpanded(!isExpand)
        try {
            // On the downgraded path, leaving expand mode just closes this activity without
            // launching anything.
            if (isExpand) {
                activity.finish()
            } else {
                val shadowEntity = DriveShadowFileEntity.Builder().setShadow(true).setUuid(uuid).build()
                MoreMenuRegistry.getInstance().register(
                    uuid,
                    findPlugin(DriveImFileMoreMenuPlugin::class.java)?.createMoreMenuManager(DriveIMAttachmentMoreMenuManager.Sence.UNKNOW) as MoreMenuManager?
                )
                openExpandActivityWhenDowngrade(shadowEntity)
            }

        } catch (e: Exception) {
            Logger.error("DriveIMActivityExpandPlugin", "onExpandItemClick fail: " + e)
        }
    }

    private fun openExpandActivityWhenDowngrade(shadowEntity: DriveShadowFileEntity) {
        val entity =
            (host as DriveHost).fileContext.openEntity
        val openEntity = if (entity is OnlineOpenEntity) entity else return
        val openEntityList = ArrayList<BaseOpenEntity>().apply {
            add(openEntity)
        }
        val config = DriveSdkConfig.create().apply {
            // Unlike openExpandActivity, this always marks the launch as from preview, requests no
            // forced refresh and leaves the current activity open.
            mIsFromPreview = true
        }
        val bundle = Bundle().apply {
            putSerializable(EXTRA_SHADOW_FILE_DATA, shadowEntity)
        }
        DriveModuleLauncher()
            .startShowActivityForOpen(activity, openEntityList, 0, config, bundle)
    }

    companion object {
        /**
         * Bundle key under which the serialized shadow entity is passed to the launched activity.
         */
        private const val EXTRA_SHADOW_FILE_DATA = "extra_shadow_file_data"
    }
}
