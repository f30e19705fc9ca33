/*
 * Shows an open-app permission request in a pop-up dialog and fills its icons, names, title,
 * permission list and agreement from an OpenApiPermissionAuthInfo. The confirm button runs the
 * caller's callback, and the cancel and close buttons cancel the dialog. showError reuses the same
 * two buttons as refresh and cancel, hides the loading layout and shows the error layout with the
 * log id and error code. Both methods re-register one shared layoutChangeListener, which shrinks
 * svContent whenever the dialog root is taller than the window height minus 128dp.
 */
package com.ss.lark.android.passport.biz.openapp.permission

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import com.bumptech.glide.Glide
import com.norriren.framework.utils.DeviceUtils
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.passport.base.core.log.PassportLog
import com.ss.android.lark.utils.UIHelper
import com.ss.lark.android.passport.biz.databinding.RequestPermissionBinding
import com.ss.lark.android.passport.biz.utils.AuthPolicyUtils

class RequestPermissionPopDialog(val activity: Activity) :
    AppCompatDialog(activity, R.style.PopDialogStyle), PermissionDialogView {
    /**
     * Inflated when the dialog is built, and set as content in init, so every view exists before
     * showAuthInfo or showError is called.
     */
    private val binding = RequestPermissionBinding.inflate(LayoutInflater.from(context))

    init {
        setContentView(binding.root)
    }

    /**
     * Resets the view to its loading state, with the error layout hidden and the loading layout
     * shown, before binding the data; null fields in info give null texts and image sources.
     */
    override fun showAuthInfo(
        info: OpenApiPermissionAuthInfo,
        onConfirm: () -> Unit,
        onClickAuthManagement: () -> Unit
    ) {
        PassportLog.b(TAG, "init")
        binding.errorLayout.visibility = View.GONE
        binding.loadingLayout.visibility = View.VISIBLE
        binding.ivClose.setOnClickListener {
            cancel()
        }
        Glide.with(context).load(info.appInfo?.iconUrl).into(binding.ivAppIcon)
        Glide.with(context).load(info.suiteInfo?.iconUrl).into(binding.ivSuiteIcon)
        Glide.with(context).load(info.currUser?.tenantIconUrl).into(binding.ivTenantIcon)
        binding.tvTenantName.text = info.currUser?.tenantName
        binding.tvUserName.text = info.currUser?.name
        binding.tvTitle.text = UIHelper.mustacheFormat(
            R.string.Lark_Passport_ThirdPartyAppAuthorization_AuthRequestPage_Title_Android,
            mapOf("openAppName" to info.appInfo?.name)
        )
        binding.tvAuthTitle.text =
            UIHelper.mustacheFormat(R.string.Lark_Login_SSO_AuthorizationTitle)
        // Removing before adding keeps repeated showAuthInfo calls from stacking the same listener
        // on llPermission more than once.
        binding.llPermission.removeOnLayoutChangeListener(layoutChangeListener)
        binding.llPermission.addOnLayoutChangeListener(layoutChangeListener)

        PermissionDialogView.bindPermissionList(binding.llPermission, info)
        AuthPolicyUtils.setupAgreement(binding.tvAgreement, info.i18NAgreement)
        binding.btnConfirm.text = UIHelper.getString(
            R.string.Lark_Passport_ThirdPartyAppAuthorization_Button_Authorize
        )
        // Runs only the caller's callback; the dialog is not closed here.
        binding.btnConfirm.setOnClickListener {
            onConfirm()
        }
        binding.btnCancel.text =
            UIHelper.getString(R.string.Lark_Passport_ThirdPartyAppAuthorization_Button_Reject)
        // cancel() goes through the Dialog cancel path, so any cancel listener set on the dialog
        // fires as well.
        binding.btnCancel.setOnClickListener {
            cancel()
        }

        PermissionDialogView.bindPermissionDesc(activity, binding.tvPermissionDesc)
        val tagNames = LinkedHashSet<String>()
        tagNames.removeAll(emptyList())

        AuthPolicyUtils.setupAuthManagement(binding.tvAuthManagement, onClickAuthManagement)

        // showAuthManagement is a nullable Boolean, so null hides the entry just as false does.
        binding.tvAuthManagement.visibility =
            if (info.showAuthManagement == true) View.VISIBLE else View.GONE
    }

    /**
     * Initialised at construction like any property, before showAuthInfo or showError can be
     * called; the init block above does not use it.
     */
    private val layoutChangeListener = object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // Example: window 2000px, 128dp at density 3 is 384px, so maxHeight is 1616. A 1800px
            // root gives hiddenHeight 184, and svContent is set to its own height minus 184.
            val maxHeight = DeviceUtils.getApplicationWindowHeight(activity) - UIHelper.dp2px(128f)
            // Positive only when the root is taller than the allowed height; the value is captured
            // before the post below runs.
            val hiddenHeight = binding.root.height - maxHeight
            // 超出可用高度时，按超出部分收缩内容区域
            binding.root.post {
                // Each shrink causes another layout change; once the root fits, hiddenHeight is 1
                // or less and no further resize is made.
                if (hiddenHeight > 1) {
                    val layoutParams = binding.svContent.layoutParams
                    // coerceAtLeast(0) guards against overflow larger than the content, e.g. a
                    // 300px svContent with a 400px overflow becomes 0 rather than -100.
                    layoutParams.height = (binding.svContent.height - hiddenHeight).coerceAtLeast(0)
                    binding.svContent.layoutParams = layoutParams
                }
            }
        }
    }

    /**
     * Unlike showAuthInfo, this attaches the shared listener to svContent, and the confirm
     * button's callback is given a refresh label.
     */
    override fun showError(
        error: OpenApiRequestPermissionViewModel.ViewState.Error,
        onConfirm: () -> Unit
    ) {
        PassportLog.d(TAG, "showError: ${error.exception.message}")
        binding.svContent.removeOnLayoutChangeListener(layoutChangeListener)
        binding.svContent.addOnLayoutChangeListener(layoutChangeListener)
        binding.loadingLayout.visibility = View.GONE
        binding.tvErrorLogid.text = UIHelper.mustacheFormat(
            R.string.Lark_Passport_ThirdPartyAppAuthorization_AuthError_LogidInfo,
            mapOf("logid" to error.logId)
        )
        binding.errorLayout.visibility = View.VISIBLE
        // errorCode is turned into a String so that both map values are text for the format.
        binding.tvErrorCode.text = UIHelper.mustacheFormat(
            R.string.Lark_Passport_ThirdPartyAppAuthorization_AuthError_ErrorCodeAndInfo,
            mapOf(
                "errorCode" to error.errorCode.toString(),
                "errorMsg" to error.errorMsg,
            ),
        )
        binding.btnConfirm.setOnClickListener {
            onConfirm()
        }
        binding.btnConfirm.text =
            UIHelper.getString(R.string.Lark_Passport_ThirdPartyAppAuthorization_AuthError_RefreshTitle)

        binding.btnCancel.setOnClickListener {
            cancel()
        }
        binding.btnCancel.text =
            UIHelper.getString(R.string.Lark_Passport_ThirdPartyAppAuthorization_Button_Cancel)
    }

    companion object {
        private const val TAG = "RequestPermissionPopDialog"
    }
}
