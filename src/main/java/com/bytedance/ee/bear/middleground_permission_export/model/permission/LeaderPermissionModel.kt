package com.bytedance.ee.bear.middleground_permission_export.model.permission

import com.bytedance.ee.bear.appsetting.AppSettings

/** The permission features the tenant has on; leader authorization follows its setting. */
open class LeaderPermissionModel {
    fun permissionConfig(): PermissionConfig = PermissionConfig

    val config: PermissionConfig
        get() = PermissionConfig

    object PermissionConfig {
        fun isLeaderAuthEnabled(): Boolean = AppSettings.getInstance().isEnabled("ccm.permission.leader_auth")

        val isEnabled: Boolean
            get() = isLeaderAuthEnabled()
    }
}
