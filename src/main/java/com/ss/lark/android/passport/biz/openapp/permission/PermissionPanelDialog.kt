package com.ss.lark.android.passport.biz.openapp.permission

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.utils.UIHelper
import com.ss.lark.android.passport.biz.databinding.RequestPermissionBinding
import com.ss.lark.android.passport.biz.utils.AuthPolicyUtils

/** The consent dialog of a phone: a panel at the bottom, with the content of the large-screen one. */
class PermissionPanelDialog(private val activity: Activity) : AppCompatDialog(activity), PermissionDialogView {
    private val binding = RequestPermissionBinding.inflate(LayoutInflater.from(context))

    init {
        setContentView(binding.root)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        binding.ivClose.setOnClickListener { cancel() }
        binding.btnCancel.setOnClickListener { cancel() }
    }

    override fun showAuthInfo(info: OpenApiPermissionAuthInfo, onConfirm: () -> Unit, onClickAuthManagement: () -> Unit) {
        binding.errorLayout.visibility = View.GONE
        binding.loadingLayout.visibility = View.VISIBLE
        binding.tvTitle.text = UIHelper.mustacheFormat(R.string.Lark_Passport_ThirdPartyAppAuthorization_AuthRequestPage_Title_Android,
            mapOf("openAppName" to info.appInfo?.name))
        binding.tvUserName.text = info.currUser?.name
        binding.tvTenantName.text = info.currUser?.tenantName
        PermissionDialogView.bindPermissionList(binding.llPermission, info)
        PermissionDialogView.bindPermissionDesc(activity, binding.tvPermissionDesc)
        AuthPolicyUtils.setupAgreement(binding.tvAgreement, info.i18NAgreement)
        AuthPolicyUtils.setupAuthManagement(binding.tvAuthManagement, onClickAuthManagement)
        binding.tvAuthManagement.visibility = if (info.showAuthManagement == true) View.VISIBLE else View.GONE
        binding.btnConfirm.setText(R.string.Lark_Passport_ThirdPartyAppAuthorization_Button_Authorize)
        binding.btnConfirm.setOnClickListener { onConfirm() }
        binding.btnCancel.setText(R.string.Lark_Passport_ThirdPartyAppAuthorization_Button_Reject)
    }

    override fun showError(error: OpenApiRequestPermissionViewModel.ViewState.Error, onConfirm: () -> Unit) {
        binding.loadingLayout.visibility = View.GONE
        binding.errorLayout.visibility = View.VISIBLE
        binding.tvErrorCode.text = UIHelper.mustacheFormat(R.string.Lark_Passport_ThirdPartyAppAuthorization_AuthError_ErrorCodeAndInfo,
            mapOf("errorCode" to error.errorCode.toString(), "errorMsg" to error.errorMsg))
        binding.tvErrorLogid.text = UIHelper.mustacheFormat(R.string.Lark_Passport_ThirdPartyAppAuthorization_AuthError_LogidInfo, "logid", error.logId)
        binding.btnConfirm.setText(R.string.Lark_Passport_ThirdPartyAppAuthorization_AuthError_RefreshTitle)
        binding.btnConfirm.setOnClickListener { onConfirm() }
        binding.btnCancel.setText(R.string.Lark_Passport_ThirdPartyAppAuthorization_Button_Cancel)
    }
}
