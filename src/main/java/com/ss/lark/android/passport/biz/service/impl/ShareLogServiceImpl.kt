/*
 * Lets a user with no foreground account export the app's logs, either by opening the log upload
 * screen or by fetching a compressed log file and offering it to other apps through a send intent.
 * Both entry points require the share-log flag and no logged-in user, and the no-user feature gate
 * decides what happens next. Fetching shows a loading dialog on the UI thread and asks
 * MainWindowLauncher for the log path. It hides the dialog on either outcome and passes a
 * non-empty path to shareFile. The dialog is created lazily, held in loadingDialog and cleared
 * after each dismiss, so a later show builds a new one.
 */
package com.ss.lark.android.passport.biz.service.impl

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.bytedance.i18n.claymore.ClaymoreImpl
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.IGetDataCallback
import com.norriren.framework.utils.FileShareUtils
import com.ss.android.lark.featuregating.FeatureGatingModule
import com.ss.android.lark.passport.base.core.log.PassportLog
import com.ss.android.lark.passport.infra.config.LogFlags
import com.ss.android.lark.passport.infra.service.MainWindowLauncher
import com.ss.android.lark.passport.infra.service.PassportServiceLocator
import com.ss.android.lark.passport.infra.service.IShareLogService
import com.ss.android.lark.passport.infra.widget.LoadingDialog
import com.ss.android.lark.vfs.VfsFileFactory
import com.ss.android.vc.common.utils.ErrorReporter
import com.ss.android.vc.meeting.module.base.FoldingService
import com.ss.android.vc.meeting.module.multi.FoldingDialogHelper
import com.ss.android.vc.meeting.module.service.provider.ModuleProvider
import com.ss.lark.android.passport.biz.feature.logupload.LogUploadActivity
import java.io.File

@ClaymoreImpl(IShareLogService::class)
open class ShareLogServiceImpl : IShareLogService {

    private fun isShareLogFileOpen(): Boolean {
        return LogFlags.isShareLogEnabled() && isUnLoginStatus()
    }

    private fun isUnLoginStatus(): Boolean {
        return PassportServiceLocator.getUserService().foregroundUser == null
    }

    /**
     * With the gate open this opens LogUploadActivity instead of sharing directly; with the gate
     * closed it falls back to the direct share.
     */
    override fun checkGetAndShareLogFile(activity: Activity) {
        if (isShareLogFileOpen()) {
            val ufgEnable =
                FeatureGatingModule.getFeatureGatingService().isNoUserFGEnable("passport_no_user_log_upload")
            if (ufgEnable) {
                PassportLog.b("n_action_get_log", "fg is open, launch LogUploadActivity")
                gotoUpLoadLogView(activity)
            } else {
                getAndShareLogFile(activity)
            }
        } else {
            PassportLog.b("n_action_get_log", "shareLogFileOpen is false")
        }
    }

    /**
     * Unlike checkGetAndShareLogFile, this shares directly only when the gate is open and does
     * nothing but log when the gate is closed.
     */
    override fun shareLogFileInternal(activity: Activity) {
        val ufgEnable =
            FeatureGatingModule.getFeatureGatingService().isNoUserFGEnable("passport_no_user_log_upload")
        if (isShareLogFileOpen() && ufgEnable) {
            getAndShareLogFile(activity)
        } else {
            PassportLog.b("n_action_get_log", "shareLogFileOpen is false or new fg is closed")
        }
    }

    private fun getAndShareLogFile(activity: Activity) {
        // Checked before the loading dialog is shown, so a finishing or destroyed activity never
        // gets a dialog attached.
        if (isInvalidActivity(activity)) {
            PassportLog.c("n_action_get_log", "getAndShareLogFile, activity is invalid.")
            return
        }
        PassportLog.b("n_action_get_log", "start getLogFile")

        // The dialog is posted to the UI thread rather than shown inline, so the log request below
        // may start before the dialog appears.
        showLoadingDialogInUiThread(activity)

        (PassportServiceLocator.getService(MainWindowLauncher::class.java) as MainWindowLauncher).getLogFile(
            4,
            object : IGetDataCallback<String> {
                override fun onSuccess(compressLogPath: String?) {
                    PassportLog.b("n_action_get_log", "onSuccess, compressLogPath is:$compressLogPath")
                    hideLoadingDialog()
                    // A null or empty path ends here after the dialog is hidden, so the !! in the
                    // next call only ever sees a non-empty string.
                    if (TextUtils.isEmpty(compressLogPath)) {
                        PassportLog.c("n_action_get_log", "empty compressLogPath")
                        return
                    }
                    shareFile(compressLogPath!!, activity)
                }

                override fun onError(errorResult: ErrorResult) {
                    hideLoadingDialog()
                    PassportLog.d("n_action_get_log", "onError, getDisplayMsg is:${errorResult.displayMsg}")
                }
            }
        )
    }

    /**
     * A null exception maps to an empty string; otherwise its message is returned, and that
     * message may itself be null.
     */
    private fun getErrorMsg(exception: Exception?): String? {
        return if (exception == null) {
            ""
        } else {
            exception.message
        }
    }

    private fun gotoUpLoadLogView(activity: Activity) {
        LogUploadActivity.start(activity, null)
    }

    private fun isInvalidActivity(activity: Activity?): Boolean {
        // Null, finishing and destroyed activities all count as invalid. The check runs before the
        // share flow starts, before the intent is sent and before a dialog is shown.
        return activity == null || activity.isFinishing || activity.isDestroyed
    }

    private fun sendFileToOtherApp(file: File, activity: Activity) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_STREAM, FileShareUtils.getUriForFile(activity, file))
        // The stream is passed as a content URI from FileShareUtils, and the type is set to gzip
        // before the activity is started.
        FileShareUtils.setShareType(activity, intent, "application/x-gzip", file, true)
        PassportLog.b("n_action_get_log", "startActivity begin")
        activity.startActivity(intent)
        PassportLog.b("n_action_get_log", "startActivity end")
    }

    fun shareFile(path: String, activity: Activity) {
        if (isInvalidActivity(activity)) {
            PassportLog.c("n_action_get_log", "shareFile, activity is invalid.")
            return
        }
        // Any exception from creating the file or starting the intent is logged instead of thrown,
        // so a failed share does not reach the caller.
        try {
            val file = VfsFileFactory.instance.create(path)
            if (file.exists()) {
                sendFileToOtherApp(file, activity)
            } else {
                PassportLog.c("n_action_get_log", "file not exist")
            }
        } catch (exception: java.lang.Exception) {
            PassportLog.d("n_action_get_log", "jump error:" + getErrorMsg(exception))
        }
    }

    /**
     * Shared by the show and hide methods. Null means no dialog is held, and hideLoadingDialog
     * resets it to null after a dismiss.
     */
    protected var loadingDialog: LoadingDialog? = null

    protected fun initLoadingDialog(activity: Activity) {
        this.loadingDialog = LoadingDialog(activity, true)
    }

    private fun showLoadingDialogInUiThread(activity: Activity) {
        // runOnUiThread runs the block at once when already on the UI thread and posts it
        // otherwise. Exceptions inside are caught and logged, so a dialog failure does not escape
        // on the UI thread.
        activity.runOnUiThread(object : Runnable {
            override fun run() {
                try {
                    showLoadingDialog(activity)
                } catch (exception: java.lang.Exception) {
                    exception.printStackTrace()
                    PassportLog.d("n_action_get_log", "ShowLoadingDialogInUiThread exception:" + exception.message)
                }
            }
        })
    }

    fun showLoadingDialog(activity: Activity): LoadingDialog {
        if (this.loadingDialog == null) {
            initLoadingDialog(activity)
        }
        val loadingDialog: LoadingDialog = this.loadingDialog!!
        // A dialog that is already showing, or whose activity is invalid, is not shown again, but
        // the held instance is still returned.
        if (!loadingDialog.isShowing && !isInvalidActivity(activity)) {
            loadingDialog.show()
            try {
                // Folding support is optional. Without a FoldingService the helper is skipped, and
                // any exception from it is reported without undoing the show.
                val foldingService: FoldingService? =
                    ModuleProvider.getModule(loadingDialog.context, FoldingService::class.java) as FoldingService?
                foldingService?.let {
                    FoldingDialogHelper.show(loadingDialog, it)
                }
            } catch (exception: Exception) {
                ErrorReporter.report(exception)
            }
        }
        return loadingDialog
    }

    fun hideLoadingDialog() {
        this.loadingDialog?.let {
            if (it.isShowing) {
                it.dismiss()
                try {
                    FoldingDialogHelper.dismiss(it)
                } catch (exception: java.lang.Exception) {
                    ErrorReporter.report(exception)
                }
                // Cleared only after a dismiss, so the next showLoadingDialog creates a new dialog
                // for the activity it is given; a held dialog that was not showing is kept and
                // reused.
                this.loadingDialog = null
            }
        }
    }
}
