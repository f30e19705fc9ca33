package com.ss.lark.android.passport.biz.feature.request_access.mvp

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

/** The "approval_form" step: the application asked for, and who approves it. */
class RequestAccessStepInfo : Serializable {
    @JSONField(name = "title")
    var title: String? = null

    @JSONField(name = "approval_type")
    var approvalType: String = ""

    @JSONField(name = "approval_code")
    var approvalCode: String = ""

    @JSONField(name = "app_info")
    var appInfo: List<AppInfo>? = null

    @JSONField(name = "approval_users")
    var approvalUsers: List<ApprovalUser>? = null

    class AppInfo : Serializable {
        @JSONField(name = "app_id")
        var appId: String = ""

        @JSONField(name = "app_name")
        var appName: String = ""
    }

    class ApprovalUser : Serializable {
        @JSONField(name = "user_id")
        var userId: String = ""

        @JSONField(name = "name")
        var name: String = ""
    }
}
