/*
 * Runs one open-API permission request inside a transparent activity and shows its progress as
 * loading, permission or error dialogs. launch() parks the request parameters and result callback
 * in companion fields and starts the activity. onCreate takes them through tryConsumeTmpCallback,
 * hands them to the view model, and then collects viewState. Each state updates the dialogs.
 * Failed and Succeeded send the outcome to the callback and finish. Across a configuration change,
 * the callback is carried by the non-configuration instance, and currDlg tracks the single auth or
 * error dialog that is on screen.
 */
package com.ss.lark.android.passport.biz.openapp.permission

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatDialog
import androidx.lifecycle.lifecycleScope
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.norriren.component.universe_design.toast.UDToast
import com.norriren.framework.callback.IGetDataCallback
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.passport.signinsdk_api.base.auth.AuthParams
import com.ss.android.lark.passport.signinsdk_api.base.auth.AuthResult
import com.ss.android.lark.utils.LarkContext
import com.ss.android.lark.utils.ScreenUtils
import com.ss.android.vc.common.utils.ErrorReporter
import com.ss.android.vc.meeting.module.base.FoldingService
import com.ss.android.vc.meeting.module.multi.FoldingDialogHelper
import com.ss.android.vc.meeting.module.service.provider.ModuleProvider
import com.ss.lark.android.passport.biz.base.ui.NoMvpBaseActivity
import com.ss.lark.android.passport.biz.openapp.permission.management.AuthManagementWebActivity
import kotlinx.coroutines.flow.collect
import java.lang.ref.WeakReference

class OpenApiRequestPermissionActivity : NoMvpBaseActivity() {

    companion object {
        /**
         * Shared empty reference that tmpCallbackPair is reset to once a request is taken, so
         * later get() calls return null.
         */
        private val nullRef = WeakReference<Pair<AuthParams, IGetDataCallback<AuthResult>>?>(null)

        // Request handed over to the activity started by launch(); consumed in onCreate.
        @JvmField
        var tmpCallbackPair = nullRef

        // Keeps the pair referenced by tmpCallbackPair alive until onCreate takes it.
        private var pendingPair: Pair<AuthParams, IGetDataCallback<AuthResult>>? = null

        /**
         * There is only one pending slot: calling launch twice before onCreate runs replaces the
         * first params and callback with the second.
         */
        fun launch(
            activity: Activity,
            params: AuthParams,
            callback: IGetDataCallback<AuthResult>
        ) {
            // pendingPair holds the pair strongly, so get() in onCreate still finds it.
            pendingPair = params to callback
            OpenApiRequestPermissionActivity.tmpCallbackPair = WeakReference(pendingPair)
            activity.startActivity(Intent(activity, OpenApiRequestPermissionActivity::class.java))
        }

        /**
         * show() runs before the folding lookup, so the dialog stays visible even if the lookup
         * throws and the error is only reported.
         */
        private fun showDialog(dialog: AppCompatDialog) {
            dialog.show()
            // Hands the shown dialog to the folding helper when a FoldingService is available.
            try {
                val foldingService = ModuleProvider.get(dialog.context, FoldingService::class.java)
                if (foldingService != null) {
                    FoldingDialogHelper.attachFoldingSupport(dialog, foldingService)
                }
            } catch (e: Exception) {
                ErrorReporter.report(e)
            }
        }
    }

    /**
     * Filled either from the retained instance or from the pair passed to initWith; it is read
     * only when the state is Failed or Succeeded.
     */
    @JvmField
    var callback: IGetDataCallback<AuthResult>? = null
    val viewModel by viewModels<OpenApiRequestPermissionViewModel>()
    /**
     * A callback kept from before a configuration change takes priority, and the static pair is
     * consumed only when there is no such callback and the view model is still Idle.
     */
    private fun tryConsumeTmpCallback() {
        if (callback == null) {
            @Suppress("UNCHECKED_CAST", "DEPRECATION")
            callback = lastCustomNonConfigurationInstance as? IGetDataCallback<AuthResult>
        }
        // After a rotation, for example, the retained callback is non-null, so this branch is
        // skipped and the view model, which outlives recreation, is not initialized a second time.
        if (callback == null && viewModel.viewState.value == OpenApiRequestPermissionViewModel.ViewState.Idle) {
            callback = viewModel.initWith(tmpCallbackPair.get())
            // The static slots are cleared only when initWith returned a callback, which marks the
            // pair as taken.
            if (callback != null) {
                tmpCallbackPair = nullRef
                pendingPair = null
            }
            // If the view model is still Idle after initWith, the request was not accepted, so the
            // activity closes.
            if (viewModel.viewState.value == OpenApiRequestPermissionViewModel.ViewState.Idle) {
                Log.w(TAG, "No request to handle!")
                finish()
            }
        } else {
            Log.i(TAG, "VM is already initialized.")
        }
    }

    /**
     * The value returned here becomes lastCustomNonConfigurationInstance in the recreated
     * activity, where tryConsumeTmpCallback reads it.
     */
    @Suppress("DEPRECATION", "OVERRIDE_DEPRECATION")
    override fun onRetainCustomNonConfigurationInstance(): Any? = callback

    /**
     * Holds at most one auth or error dialog at a time, because each show method dismisses the
     * previous dialog first.
     */
    private var currDlg: Dialog? = null
    fun dismissDialog() {
        currDlg?.dismiss()
        currDlg = null
    }

    /**
     * Closes the loading dialog and currDlg so that no dialog stays attached to the window of the
     * destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        hideLoadingDialog()
        dismissDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tryConsumeTmpCallback()
        // Every state change updates the dialogs. Init clears the UI and starts fetching auth
        // info, while Loading and Processing show the loading dialog.
        lifecycleScope.launchWhenCreated {
            viewModel.viewState.collect {state ->
                when(state) {
                    is OpenApiRequestPermissionViewModel.ViewState.Init -> {
                        hideLoadingDialog()
                        dismissDialog()
                        viewModel.getAuthInfo()
                    }
                    is OpenApiRequestPermissionViewModel.ViewState.Loading -> {
                        showLoadingDialog()
                        dismissDialog()
                    }
                    is OpenApiRequestPermissionViewModel.ViewState.AuthRequired -> {
                        hideLoadingDialog()
                        // When autoConfirm is set, confirm() is called straight away and no
                        // permission dialog is shown.
                        if (state.authInfo.autoConfirm) {
                            viewModel.confirm()
                        } else {
                            showAuthDialog(state)
                        }
                    }
                    is OpenApiRequestPermissionViewModel.ViewState.Processing -> {
                        showLoadingDialog()
                    }
                    is OpenApiRequestPermissionViewModel.ViewState.Error -> {
                        hideLoadingDialog()
                        showErrorDialog(state)
                    }
                    is OpenApiRequestPermissionViewModel.ViewState.Failed -> {
                        callback?.onError(state.error) ?: run {
                            Log.e(TAG, "callback is null when failed, state:${state.status().description()}")
                        }
                        // The toast uses the application context because the activity finishes on
                        // the next line.
                        UDToast.show(LarkContext.getApplication(), state.message, R.drawable.ud_icon_more_close_outlined)
                        finish()
                    }
                    is OpenApiRequestPermissionViewModel.ViewState.Succeeded -> {
                        callback?.onSuccess(state.result) ?:run {
                            Log.e(TAG, "callback is null when success, state:${state.status().description()}")
                        }
                        finish()
                    }
                    // Idle closes the activity, which covers the case where no request was
                    // accepted.
                    OpenApiRequestPermissionViewModel.ViewState.Idle -> {
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Large screens get a pop-up dialog and other screens get a panel. Cancelling either one calls
     * userCancel on the view model. Both dialog types must implement PermissionDialogView for the
     * cast below to work.
     */
    fun showAuthDialog(state: OpenApiRequestPermissionViewModel.ViewState.AuthRequired) {
        dismissDialog()
        val dialog: AppCompatDialog = if (ScreenUtils.isLargeScreen(this)) {
            RequestPermissionPopDialog(this).also { dialog ->
                dialog.setOnCancelListener {
                    viewModel.userCancel()
                }
            }
        } else {
            PermissionPanelDialog(this).also { dialog ->
                dialog.setOnCancelListener {
                    viewModel.userCancel()
                }
            }
        }
        currDlg = dialog
        // The dialog is shown before its auth info is filled in, while showErrorDialog fills in
        // the content first and shows the dialog afterwards.
        if (!dialog.isShowing) {
            showDialog(dialog)
        }
        (dialog as PermissionDialogView).showAuthInfo(state.authInfo, viewModel::confirm, {
            AuthManagementWebActivity.start(this@OpenApiRequestPermissionActivity, true)
        })
    }

    fun showErrorDialog(error: OpenApiRequestPermissionViewModel.ViewState.Error) {
        dismissDialog()
        val dialog: AppCompatDialog = if (ScreenUtils.isLargeScreen(this)) {
            RequestPermissionPopDialog(this).also { dialog ->
                dialog.setOnCancelListener {
                    viewModel.userCancel()
                }
            }
        } else {
            PermissionPanelDialog(this).also { dialog ->
                dialog.setOnCancelListener {
                    viewModel.userCancel()
                }
            }
        }
        currDlg = dialog
        (dialog as PermissionDialogView).showError(error, viewModel::getAuthInfo)
        if (!dialog.isShowing) {
            showDialog(dialog)
        }
    }

    // Lets the language module wrap the configuration context unless hooking is disabled.
    override fun createConfigurationContext(configuration: Configuration): Context {
        var context = super.createConfigurationContext(configuration)
        if(LanguageServiceImpl.shouldSkipHook()) {
            return context
        }
        // The context is reported before it is wrapped, and the wrapped context is what the
        // activity uses.
        LanguageManager.getInstance().reporter.report("lancet_hook_create_configuration", context)
        Log.i("LanguageHooker", "hook createConfigurationContext")
        return LanguageManager.getInstance().contextWrapper.wrap(context)
    }

    /**
     * No default animation, plus the translucent and transparent flags, leaves only the dialogs
     * visible over the previous screen.
     */
    override fun isDoAnimationWithDefault(): Boolean {
        return false
    }

    override fun isTranslucentBkgTheme(): Boolean {
        return true
    }

    override fun isTransparentActivity(): Boolean {
        return true
    }

    override fun onStop() {
        super.onStop()
        // Flush pending pre-draw callbacks of the decor view once the activity is stopped.
        if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Any throwable is ignored so that onStop cannot fail because of this flush.
                window.decorView.viewTreeObserver.dispatchOnPreDraw()
            } catch (ignored: Throwable) {
            }
        }
    }
}
