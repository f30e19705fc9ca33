package com.ss.android.lark.conditional.access.nopermission.manager

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import com.norriren.component.universe_design.dialog.UDDialogBuilder
import com.ss.android.lark.conditional.access.network.service.ConditionalAccessNetDependency
import com.ss.android.lark.conditional.access.nopermission.ui.NoPermissionPage
import com.ss.android.lark.conditional.access.nopermission.ui.PopupWindowActivityV2
import com.ss.android.lark.conditional.access.traffic.InternalSecurityAction
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.security.compliance.infra.log.ScsLogger
import com.ss.android.lark.security.compliance.infra.rx.ComplianceRxAdapter
import com.ss.android.lark.utils.LarkContext
import io.reactivex.disposables.CompositeDisposable

/**
 * The security-policy dialogs, one per type, and the way from one to the next: a button or a
 * device check reports a result type, and the dialog of that type follows on the popup page.
 * 20 asks to authenticate the device, 21 authenticates it (22 passed, 23 failed with a retry, 24
 * not passed), 25-28 tell of a device state the policy refuses, 29 asks to declare the device's
 * ownership, 30 hints at the declaration page, 31 says declaring is closed, 32 that the check
 * failed.
 */
class SecurityPolicyDialogActionManager private constructor() {

    fun showDialog(activity: Activity, dialogType: Int, action: InternalSecurityAction) {
        val page = NoPermissionPage(activity)
        val builder = UDDialogBuilder(activity).cancelable(dialogType != 21).onCancelListener(DialogCancelListener(activity))
        fun buttons(title: Int, message: Int, secondary: Pair<Int, DialogInterface.OnClickListener>?, primary: Pair<Int, DialogInterface.OnClickListener>) {
            builder.title(title).message(message)
            secondary?.let { builder.addActionButton(R.id.ud_dialog_btn_secondary, it.first, it.second) }
            builder.addActionButton(R.id.ud_dialog_btn_primary, primary.first, primary.second)
        }
        val gotIt = R.string.Lark_Conditions_GotIt
        when (dialogType) {
            20 -> buttons(R.string.scs_device_cert_title, R.string.scs_device_cert_desc,
                R.string.Lark_Conditions_CancelButton to DeviceCertCancelListener(page), R.string.scs_device_cert_authenticate to DeviceCertConfirmListener(page, action))
            21 -> buttons(R.string.scs_device_cert_title, R.string.Lark_Conditions_Loading, null,
                R.string.Lark_Conditions_CancelButton to DeviceCertCancelClearListener(page))
            22 -> buttons(R.string.scs_device_cert_title, R.string.scs_device_cert_success, null, gotIt to DeviceCertSuccessListener(page))
            23 -> buttons(R.string.scs_device_cert_title, R.string.Lark_Conditions_PoorNetworkConditions_Error,
                R.string.Lark_Conditions_CancelButton to DeviceCertRetryCancelListener(page), R.string.scs_retry to DeviceCertRetryListener(page, action))
            24 -> buttons(R.string.scs_device_cert_title, R.string.scs_device_cert_fail, null, gotIt to DeviceCertFailListener(page))
            25 -> buttons(R.string.scs_device_refused_title, R.string.scs_device_credibility, null, gotIt to DeviceCredibilityListener(page))
            26 -> buttons(R.string.scs_device_refused_title, R.string.scs_device_os, null, gotIt to DeviceOsListener(page))
            27 -> buttons(R.string.scs_device_refused_title, R.string.scs_device_terminal, null, gotIt to DeviceTerminalListener(page))
            28 -> buttons(R.string.Lark_SecureDowngrade_Others_UnableToManage, R.string.Lark_SecureDowngrade_Others_UnableToManageDetails, null, gotIt to DowngradeListener(page))
            29 -> buttons(R.string.scs_device_ownership_title, R.string.scs_device_ownership_desc,
                gotIt to DeviceOwnershipAcknowledgeListener(page), R.string.scs_declare to DeviceOwnershipDeclareListener(page, action))
            30 -> buttons(R.string.scs_device_ownership_title, R.string.scs_declare_hint,
                gotIt to DeclarePageHintAcknowledgeListener(page), R.string.scs_declare to DeclarePageHintRedeclareListener(page))
            31 -> buttons(R.string.scs_device_ownership_title, R.string.scs_declare_closed, null, gotIt to DeviceOwnershipNoSwitchListener(page))
            32 -> buttons(R.string.scs_device_ownership_title, R.string.Lark_Conditions_PoorNetworkConditions_Error,
                gotIt to DeviceOwnershipErrorAcknowledgeListener(page), R.string.scs_retry to DeviceOwnershipErrorRetryListener(page, action))
            else -> buttons(R.string.Lark_SecureDowngrade_Others_UnableToManage, R.string.Lark_SecureDowngrade_Others_UnableToManageDetails, null, gotIt to NormalDialogListener(page))
        }
        activity.runOnUiThread(DialogShowRunnable(builder.build(), dialogType, action, activity))
    }

    /** Closes a dialog; the popup page that hosted it closes with it. */
    fun dismissDialog(activity: Activity, dialog: DialogInterface) {
        dialog.dismiss()
        if (activity is PopupWindowActivityV2 && !activity.isFinishing) {
            PopupDialogHolder.activityReference = null
            activity.finish()
        }
    }

    /** Goes on with the dialog of this type for the action, on a popup page of its own. */
    fun reportResult(resultType: Int, action: InternalSecurityAction) {
        ScsLogger.info(TAG, "reportResult $resultType")
        PopupDialogHolder.currentAction = action
        val context = LarkContext.getApplication()
        context.startActivity(Intent(context, PopupWindowActivityV2::class.java)
            .putExtra("DIALOG_TYPE", resultType).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /**
     * Asks whether declaring the device is open, then closes the dialog: open goes to the
     * declaration page, closed to type 31, a failed check to type 32.
     */
    fun dismissDialogWithAction(page: NoPermissionPage, dialog: DialogInterface, action: InternalSecurityAction) {
        val open = ConditionalAccessNetDependency().getDeviceApplySwitch().map { it.data.isOpen }
        ComplianceRxAdapter.subscribe(ComplianceRxAdapter.toSingle(open).doOnEvent(DismissAfterResultConsumer<Boolean, Throwable>(page, dialog)),
            disposables, AuthResultHandler(action), AuthErrorHandler(action))
    }

    companion object {
        private const val TAG = "SecurityPolicy_SecurityPolicyDialogActionManager"

        @JvmStatic
        val instance = SecurityPolicyDialogActionManager()

        /** The device checks the dialogs started; a dialog that gives up clears them. */
        @JvmStatic
        val disposables = CompositeDisposable()

        @JvmStatic
        fun showDialogByType(activity: Activity, dialogType: Int, action: InternalSecurityAction) =
            instance.showDialog(activity, dialogType, action)
    }
}
