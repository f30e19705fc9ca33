/*
 * Runs the log upload screen. It passes an optional pre-signed token from the launching intent to
 * LogUploadViewModel, then collects the view model's state flow. On Success it closes any open
 * dialog and navigates from the upload fragment to the success destination. While the view model
 * reports an upload in progress, Back opens a confirm dialog instead of leaving: its primary
 * button finishes the activity and its secondary button only dismisses the dialog. Dialogs are
 * shown and dismissed through wrappers that also notify the folding helper, and the configuration
 * context is wrapped with the app language.
 */
package com.ss.lark.android.passport.biz.feature.logupload

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle

import androidx.activity.viewModels
import androidx.navigation.NavOptions
import androidx.navigation.Navigation

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.norriren.component.universe_design.dialog.UDBaseDialogBuilder
import com.norriren.component.universe_design.dialog.UDDialog
import com.norriren.component.universe_design.dialog.UDDialogBuilder
import com.norriren.component.universe_design.util.UDDimenUtils
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.log.Log
import com.ss.android.lark.passport.base.core.log.PassportLog
import com.ss.android.vc.common.utils.ErrorReporter
import com.ss.android.vc.meeting.module.base.FoldingService
import com.ss.android.vc.meeting.module.multi.FoldingDialogHelper
import com.ss.android.vc.meeting.module.service.provider.ModuleProvider
import com.ss.lark.android.passport.biz.base.ui.NoMvpBaseActivity
import com.ss.lark.android.passport.biz.utils.flowCollect
import com.suite.lark.component.logger.trace.ComponentLogger
import com.ss.android.lark.language.service.impl.LanguageServiceImpl

class LogUploadActivity : NoMvpBaseActivity() {

    private val viewModel: LogUploadViewModel by viewModels()
    /**
     * Holds the confirm dialog built by showDialog so the Success handler can dismiss it. The
     * field stays set after dismissal and is replaced on each Back press during an upload.
     */
    @JvmField
    var dialog: UDDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_log_upload)

        // If the extra is absent, the view model is not updated and only a log line is written.
        // start always puts the extra, so a null token passed there also ends in the else branch.
        val token = intent.getStringExtra("token")
        if (token != null) {
            PassportLog.info(TAG, "get pre signed token")
            viewModel.upDateContent(token)
        } else {
            PassportLog.info(TAG, "no token pre signed")
        }

        // Success is the only state acted on; every other state is ignored.
        flowCollect(viewModel.stateFlow) {
            when (it) {
                is LogUploadViewModel.UploadState.Success -> {
                    dialog?.let { dismissDialogSafely(it) }
                    // Popping inclusively removes logUploadFragment from the back stack, so Back
                    // from the success screen does not return to the upload page.
                    val navBuilder = NavOptions.Builder().setPopUpTo(R.id.logUploadFragment, true).build()
                    val navController = Navigation.findNavController(this, R.id.nav_host_fragment)
                    navController.navigate(R.id.action_logUpload_to_success, null, navBuilder)
                }
                else -> {
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // This runs only when EnterTransitionCrashOptimizer has a context. Any Throwable from
        // forcing the pre-draw pass is caught and dropped, so it never propagates out of onStop.
        if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                window.decorView.viewTreeObserver.dispatchOnPreDraw()
            } catch (e: Throwable) {
            }
        }
    }

    override fun onBackPressed() {
        // During an upload, Back asks for confirmation; otherwise default back handling applies.
        if (viewModel.isUIUpLoading()) {
            showDialog()
        } else {
            super.onBackPressed()
        }
    }

    private fun showDialog() {
        val dialogBuilder = UDDialogBuilder(this)
        // With autoDismiss(false) and cancelable(false), the dialog stays open until one of its
        // two buttons closes it.
        dialog = dialogBuilder
            .title(getString(R.string.Lark_Passport_UploadLogForTroubleshoot_UploadLog_ClosePagePopUp_Title))
            .titleSize(UDDimenUtils.pxToSp(this, UDDimenUtils.getDimensionPixelSize(this, R.dimen.ud_text_title3).toFloat()))
            .message(getString(R.string.Lark_Passport_UploadLogForTroubleshoot_UploadLog_ClosePagePopUp_Desc))
            .messageTextSize(UDDimenUtils.pxToSp(this, UDDimenUtils.getDimensionPixelSize(this, R.dimen.ud_text_body0).toFloat()))
            .autoDismiss(false)
            .cancelable(false)
            .actionButtonOrientation(UDBaseDialogBuilder.ActionBottomOrientation.VERTICAL)
            .addActionButton(
                R.id.ud_dialog_btn_primary,
                R.string.Lark_Passport_UploadLogForTroubleshoot_UploadLog_ClosePagePopUp_Close_Button,
                DialogInterface.OnClickListener { _, _ -> finish() })
            .addActionButton(
                R.id.ud_dialog_btn_secondary,
                R.string.Lark_Passport_UploadLogForTroubleshoot_UploadLog_ClosePagePopUp_Cancel_Button,
                DismissClickListener
            ).build()
        dialog?.let { showDialogSafely(it) }
    }

    private fun showDialogSafely(dialog: UDDialog) {
        dialog.show()
        // The folding hook runs after show(), so a failure there is reported but leaves the dialog
        // visible. If no FoldingService is found, the helper is skipped.
        try {
            ModuleProvider.getService(dialog.context, FoldingService::class.java)
                ?.let { FoldingDialogHelper.onDialogShown(dialog, it) }
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    private fun dismissDialogSafely(dialog: UDDialog) {
        // Dismissing before the folding callback closes the dialog even if the helper throws.
        dialog.dismiss()
        try {
            FoldingDialogHelper.onDialogDismissed(dialog)
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    /**
     * This listener holds no state, so one object is shared; it dismisses whichever dialog invoked
     * it.
     */
    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    // Applies the app language to the configuration context unless the hook is disabled.
    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        val context = super.createConfigurationContext(overrideConfiguration)
        // When the hook is skipped, the context from super is returned without being recorded or
        // wrapped.
        if (LanguageServiceImpl.shouldSkipHook()) {
            return context
        }
        LanguageManager.getInstance().getHookRecorder().record("lancet_hook_create_configuration", context)
        ComponentLogger.logCallSite("modules/biz/passport/passport-biz/","LogUploadActivity","75")
        Log.i("LanguageHooker", "hook createConfigurationContext")
        return LanguageManager.getInstance().getContextWrapper().wrap(context)
    }

    companion object {
        private const val TAG = "LogUploadActivity"

        @JvmStatic
        fun start(context: Context, token: String?) {
            val intent = Intent(context, LogUploadActivity::class.java)
            // The key "token" must match the one read in onCreate.
            intent.putExtra("token", token)
            context.startActivity(intent)
        }
    }
}
