package com.ss.lark.android.passport.biz.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ss.android.lark.kacrc.R

/** The views of passport_request_permission. */
class RequestPermissionBinding private constructor(val root: View) {
    val ivClose: View = root.findViewById(R.id.permission_close)
    val svContent: View = root.findViewById(R.id.permission_scroll)
    val loadingLayout: View = root.findViewById(R.id.permission_content)
    val ivAppIcon: ImageView = root.findViewById(R.id.permission_app_icon)
    val ivSuiteIcon: ImageView = root.findViewById(R.id.permission_suite_icon)
    val ivTenantIcon: ImageView = root.findViewById(R.id.permission_tenant_icon)
    val tvTitle: TextView = root.findViewById(R.id.permission_title)
    val tvUserName: TextView = root.findViewById(R.id.permission_user_name)
    val tvTenantName: TextView = root.findViewById(R.id.permission_tenant_name)
    val tvAuthTitle: TextView = root.findViewById(R.id.permission_auth_title)
    val llPermission: LinearLayout = root.findViewById(R.id.permission_list)
    val tvPermissionDesc: TextView = root.findViewById(R.id.permission_desc)
    val tvAgreement: TextView = root.findViewById(R.id.permission_agreement)
    val tvAuthManagement: TextView = root.findViewById(R.id.permission_auth_management)
    val errorLayout: View = root.findViewById(R.id.permission_error)
    val tvErrorCode: TextView = root.findViewById(R.id.permission_error_code)
    val tvErrorLogid: TextView = root.findViewById(R.id.permission_error_logid)
    val btnConfirm: TextView = root.findViewById(R.id.permission_confirm)
    val btnCancel: TextView = root.findViewById(R.id.permission_cancel)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = RequestPermissionBinding(inflater.inflate(R.layout.passport_request_permission, null))
    }
}
