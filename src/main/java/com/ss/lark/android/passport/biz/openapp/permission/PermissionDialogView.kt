package com.ss.lark.android.passport.biz.openapp.permission

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.utils.UIHelper

/** A consent dialog: the request it shows, or the error with a retry. */
interface PermissionDialogView {
    fun showAuthInfo(info: OpenApiPermissionAuthInfo, onConfirm: () -> Unit, onClickAuthManagement: () -> Unit)

    fun showError(error: OpenApiRequestPermissionViewModel.ViewState.Error, onConfirm: () -> Unit)

    companion object {
        /** One line a scope asked. */
        @JvmStatic
        fun bindPermissionList(list: LinearLayout, info: OpenApiPermissionAuthInfo) {
            list.removeAllViews()
            info.permissions.orEmpty().forEach { permission ->
                list.addView(TextView(list.context).apply { text = permission.title })
            }
        }

        @JvmStatic
        fun bindPermissionDesc(activity: Activity, view: TextView) {
            view.text = UIHelper.mustacheFormat(R.string.Lark_Passport_ThirdPartyAppAuthorization_PermissionDesc, "APP_DISPLAY_NAME",
                activity.applicationInfo.loadLabel(activity.packageManager).toString())
        }
    }
}
