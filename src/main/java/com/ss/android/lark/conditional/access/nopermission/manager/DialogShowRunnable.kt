/*
 * A Runnable that shows a prepared dialog, registers it with FileAuthMonitor, and for dialog type
 * 21 also starts device authentication. The result flows through a Single. Its doOnEvent hook
 * first closes the dialog via DialogResultConsumer, and then AuthSuccessHandler or
 * AuthFailureHandler reports to the manager. The subscription goes into the manager's shared
 * disposables, which some cancel and acknowledge listeners clear.
 */
package com.ss.android.lark.conditional.access.nopermission.manager

import android.app.Activity
import android.app.Dialog
import com.norriren.component.universe_design.dialog.UDDialog
import com.ss.android.lark.conditional.access.AccessServiceLocator
import com.ss.android.lark.conditional.access.traffic.InternalSecurityAction
import com.ss.android.lark.conditional.access.utils.FileAuthMonitor
import com.ss.android.lark.log.trace.TraceSession
import com.ss.android.lark.security.compliance.infra.rx.ComplianceRxAdapter
import com.ss.android.lark.security.compliance.infra.log.ScsLogger
import com.ss.android.vc.common.utils.ErrorReporter
import com.ss.android.vc.meeting.module.base.FoldingService
import com.ss.android.vc.meeting.module.multi.MultiMeetingDialogHelper
import com.ss.android.vc.meeting.module.service.provider.ModuleProvider

/**
 * 显示dialog的runnable封装；
 */
internal class DialogShowRunnable(
    private val dialog: UDDialog,
    private val dialogType: Int,
    private val action: InternalSecurityAction,
    private val activity: Activity
) : Runnable {
    companion object {
        /**
         * Shows the dialog first, then adjusts it for the folding service if one is provided for
         * its context. If the cast or the adjustment fails, the error is reported and swallowed,
         * so the dialog stays shown.
         */
        fun showDialog(dialog: UDDialog) {
            dialog.show()

            try {
                val platformDialog = dialog as Dialog
                val foldingService = ModuleProvider.getService(platformDialog.context, FoldingService::class.java)
                if (foldingService != null) {
                    MultiMeetingDialogHelper.adjustDialog(platformDialog, foldingService)
                }
            } catch (e: Exception) {
                ErrorReporter.report(e)
            }

        }
    }

    override fun run() {
        showDialog(dialog)
        // The monitor call comes after show() and before authentication starts, so the dialog is
        // recorded even for types that start nothing.
        FileAuthMonitor.monitorNewDialog(dialogType, action)
        // 类型 21 时发起设备认证，结果返回后关闭弹框
        if (dialogType == 21) {
            try {
                // The trace begins before the authentication call reads currentTrace, and the
                // finally block ends it even if starting authentication throws.
                TraceSession.begin("startFilePolicyDeviceAuthentication")
                val single = ComplianceRxAdapter.toSingle(
                    AccessServiceLocator.instance.getDependency().getDeviceService().startDeviceAuthentication(
                        TraceSession.currentTrace()
                    )
                ).doOnEvent(
                    DialogResultConsumer(
                        activity,
                        dialog
                    )
                )
                // Registering in the shared disposables lets listeners that clear them stop this
                // pending result, so neither the dismiss consumer nor the report handlers run.
                ComplianceRxAdapter.subscribe(single,
                    SecurityPolicyDialogActionManager.disposables,
                    AuthSuccessHandler(action),
                    AuthFailureHandler(action))
            } finally {
                TraceSession.end()
            }
        }
        // This log is written for every dialog type, after the optional authentication start.
        ScsLogger.info("SecurityPolicy_SecurityPolicyDialogActionManager", "showDialogInternal(), dialog.show(), dialogType is $dialogType")
    }
}
