package com.ss.lark.android.passport.biz.openapp.permission

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

/** What the consent dialog shows: the app, the suite, the signed-in user and the scopes asked. */
class OpenApiPermissionAuthInfo : Serializable {
    @JSONField(name = "app_info")
    var appInfo: Info? = null

    @JSONField(name = "suite_info")
    var suiteInfo: Info? = null

    @JSONField(name = "current_user")
    var currUser: UserInfo? = null

    @JSONField(name = "permissions")
    var permissions: List<Permission>? = null

    @JSONField(name = "i18n_agreement")
    var i18NAgreement: String? = null

    @JSONField(name = "show_auth_management")
    var showAuthManagement: Boolean? = null

    /** The user already consented to these scopes: no dialog. */
    @JSONField(name = "auto_confirm")
    var autoConfirm: Boolean = false

    class Info : Serializable {
        var name: String? = null

        @JSONField(name = "icon_url")
        var iconUrl: String? = null
    }

    class UserInfo : Serializable {
        var name: String? = null

        @JSONField(name = "tenant_name")
        var tenantName: String? = null

        @JSONField(name = "tenant_icon_url")
        var tenantIconUrl: String? = null
    }

    class Permission : Serializable {
        var title: String? = null
    }
}
