/*
 * Runs one verification step: it picks the start screen of a navigation graph from the current
 * verify type and lets the user switch methods through a dialog. onCreate injects router fields.
 * When stepInfo is present, it seeds CommonViewModel with an optional remembered method, builds
 * the switch dialog, sets the navigation start destination, and collects VerifyViewModel state and
 * events before calling viewModel.init(). Picking a method in the adapter sends
 * SelectAuthMethodAction back to VerifyViewModel, and each list state refills the adapter and the
 * dialog title. A back press reports a cancel monitor code chosen from the current verify type.
 */
package com.ss.lark.android.passport.biz.feature.verifylist

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import androidx.activity.viewModels
import androidx.navigation.fragment.NavHostFragment
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.opmonitor.model.OPMonitorCode
import com.ss.android.lark.passport.base.core.log.PassportLog
import com.ss.android.lark.passport.infra.base.network.consistent.entity.BizFlowHelper
import com.ss.android.lark.passport.infra.base.router.RouterAnno
import com.ss.android.lark.passport.infra.base.router.RouterFieldAnno
import com.ss.android.lark.passport.infra.base.router.RouterHelper
import com.ss.android.lark.passport.infra.monitor.IdpMonitorCode
import com.ss.android.lark.passport.infra.monitor.PassportMonitorCode
import com.ss.android.lark.passport.signinsdk_api.contants.ButtonType
import com.ss.android.lark.passport.signinsdk_api.session.SessionInvalidBlockAnno
import com.ss.android.vc.common.utils.ErrorReporter
import com.ss.android.vc.meeting.module.base.FoldingService
import com.ss.android.vc.meeting.module.multi.MultiMeetingDialogHelper
import com.ss.android.vc.meeting.module.service.provider.ModuleProvider
import com.ss.lark.android.passport.biz.base.ui.NoMvpBaseActivity
import com.ss.lark.android.passport.biz.feature.verify_code.VerifyCodeHelper
import com.ss.lark.android.passport.biz.feature.verifylist.viewmodel.CommonViewModel
import com.ss.lark.android.passport.biz.feature.verifylist.viewmodel.CommonViewModelFactory
import com.ss.lark.android.passport.biz.feature.verifylist.viewmodel.VerifyViewModel
import com.ss.lark.android.passport.biz.feature.verifylist.repository.VerifyListRepository
import com.ss.lark.android.passport.biz.feature.verifylist.entity.AuthMethod
import com.ss.lark.android.passport.biz.feature.verifylist.entity.VerifyListStepInfo
import com.ss.lark.android.passport.biz.feature.verifylist.view.widget.AuthMethodAdapter
import com.ss.lark.android.passport.biz.feature.verifylist.view.widget.AuthSwitchDialog
import com.ss.lark.android.passport.biz.utils.FlowUtils

@RouterAnno(name = "verify_list")
@SessionInvalidBlockAnno(block = true)
class VerifyListActivity : NoMvpBaseActivity() {

    /**
     * Filled by RouterHelper.inject in onCreate. If it stays null, all setup in onCreate is
     * skipped and only an error is logged.
     */
    @RouterFieldAnno
    private var stepInfo: VerifyListStepInfo? = null

    /**
     * Created in onCreate only when stepInfo is present, so every use goes through a safe call.
     */
    private var switchDialog: AuthSwitchDialog? = null

    val commonViewModel by viewModels<CommonViewModel>()
    /**
     * The factory hands commonViewModel to VerifyViewModel, so the first access to viewModel also
     * creates commonViewModel.
     */
    val viewModel by viewModels<VerifyViewModel> {
        CommonViewModelFactory(commonViewModel)
    }

    /**
     * The listener runs only on a user click, long after construction. It forwards the chosen
     * method to VerifyViewModel and then closes the switch dialog if one exists.
     */
    private val adapter = AuthMethodAdapter().apply {
        setOnAuthMethodSwitchListener(object : AuthMethodAdapter.OnAuthMethodSwitchListener {
            override fun onAuthMethodSwitch(authItem: AuthMethod) {
                PassportLog.info(TAG, "clicked switch $authItem")
                viewModel.reduce(VerifyViewModel.VerifyAction.SelectAuthMethodAction(authItem))
                switchDialog?.let { dismissDialog(it) }
            }

        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sigin_sdk_activity_verify_list)
        // Must run before stepInfo is read on the next line; without it stepInfo stays null and
        // the screen is never set up.
        RouterHelper.inject(this, intent)
        stepInfo?.let { stepInfo ->
            var credential = ""
            var method: String? = null
            // With login memory on, the remembered verify type is looked up by the credential
            // text. A result of "verify_code" is passed on as "verify_code_mobile". With memory
            // off, method stays null.
            if (stepInfo.enableClientLoginMemory) {
                if (mUniContext != null) {
                    credential = mUniContext?.cp.toString()
                }
                method = VerifyCodeHelper.getRememberedVerifyType(credential)
                if (method == "verify_code") {
                    method = "verify_code_mobile"
                }
            }
            PassportLog.info(
                TAG,
                "n_action_show_verify_item, enableClientLoginMemory = ${stepInfo.enableClientLoginMemory}, credential = $credential"
            )
            // Runs before initStartNav and the collectors, which read the repository through
            // commonViewModel.
            commonViewModel.init(method, stepInfo, mUniContext, BizFlowHelper.getBizFlow(intent))
            switchDialog = AuthSwitchDialog(this@VerifyListActivity, adapter)
            initStartNav()
            // Only AuthListViewState is handled: its title goes to the dialog and its method list
            // to the adapter. Any other state is logged as an error.
            FlowUtils.collectState(this, viewModel.viewState) {
                if (it is VerifyViewModel.VerifyViewState.AuthListViewState) {
                    PassportLog.info(TAG, "AuthListTitle: $it")
                    switchDialog?.updateTitle(it.listInfo.title)
                    adapter.submitList(it.listInfo.authMethodList)
                } else {
                    PassportLog.error(TAG, "miss state")
                }
            }
            // A ShowSwitchDialogEvent first tracks the click with the current verify type, flow
            // type and switch flag, then shows the dialog. Other events are ignored.
            FlowUtils.collectEvent(this, viewModel.eventState) {
                if (it is VerifyViewModel.VerifyViewEvent.ShowSwitchDialogEvent) {
                    VerifyListTracker.reportVerifyListCustomClick(
                        repo.getVerifyTypeName(),
                        repo.getFlowType(),
                        repo.isSwitchButtonEnable(),
                        "change_to_verify_authn_methods"
                    )
                    switchDialog?.showDialog()
                }
            }
            // Called only after both collectors are attached.
            viewModel.init()
        } ?: let {
            PassportLog.error(TAG, "init VerifyList but stepInfo is null")
        }
    }

    /**
     * The cast throws if commonViewModel.repo holds null or a repository of another type.
     */
    val repo: VerifyListRepository
        get() = commonViewModel.repo.value as VerifyListRepository

    /**
     * If the nav host fragment is missing, the activity finishes. If the repository maps the
     * current type to -1, the method returns before setGraph, so no graph is set.
     */
    private fun initStartNav() {
        val fragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
        if (fragment == null) {
            PassportLog.error(TAG, "no nav host fragment found")
            finish()
            return
        }
        val navController = (fragment as NavHostFragment).navController
        val navInflater = navController.navInflater
        val navGraph = navInflater.inflate(R.navigation.verify_navigation)
        val start = repo.getDestinationId(repo.getCurrentVerifyType())
        if (start == -1) {
            return
        }
        navGraph.setStartDestination(start)

        navController.setGraph(navGraph)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Phone, email and spare verification share VERIFY_CODE_CANCEL, as does any unlisted type
        // through else. Business IdP, Google and Apple ID share VERIFY_IDP_CANCEL. For example,
        // VERIFY_OTP.value gives VERIFY_OTP_CANCEL.
        val monitorCode: OPMonitorCode = when (repo.getCurrentVerifyType()) {
            ButtonType.VERIFY_PHONE.value -> PassportMonitorCode.VERIFY_CODE_CANCEL
            ButtonType.VERIFY_EMAIL.value -> PassportMonitorCode.VERIFY_CODE_CANCEL
            ButtonType.VERIFY_SPARE.value -> PassportMonitorCode.VERIFY_CODE_CANCEL
            ButtonType.VERIFY_OTP.value -> PassportMonitorCode.VERIFY_OTP_CANCEL
            ButtonType.VERIFY_FIDO.value -> PassportMonitorCode.VERIFY_FIDO_CANCEL
            ButtonType.VERIFY_PASSWORD.value -> PassportMonitorCode.VERIFY_PASSWORD_CANCEL
            ButtonType.VERIFY_MO.value -> PassportMonitorCode.VERIFY_MO_CANCEL
            ButtonType.VERIFY_B_IDP.value -> IdpMonitorCode.VERIFY_IDP_CANCEL
            ButtonType.VERIFY_GOOGLE.value -> IdpMonitorCode.VERIFY_IDP_CANCEL
            ButtonType.VERIFY_APPLE_ID.value -> IdpMonitorCode.VERIFY_IDP_CANCEL
            else -> PassportMonitorCode.VERIFY_CODE_CANCEL
        }
        // Reported after super.onBackPressed has already handled the press.
        commonViewModel.monitorCancel(monitorCode)
    }

    override fun onDestroy() {
        super.onDestroy()
        hideLoadingDialog()
    }

    override fun onStop() {
        super.onStop()
        // Notify the pre-draw listeners once more after stopping
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (e: Throwable) {
                    // ignore
                }
            }
        }
    }

    /**
     * Shows the dialog first, then registers it with MultiMeetingDialogHelper only when a
     * FoldingService is found. An exception in that step is reported, not thrown, so the dialog
     * stays shown.
     */
    private fun AuthSwitchDialog.showDialog() {
        show()
        try {
            val foldingService = ModuleProvider.getService(context, FoldingService::class.java)
            if (foldingService != null) {
                MultiMeetingDialogHelper.onDialogShow(this, foldingService)
            }
        } catch (e: java.lang.Exception) {
            ErrorReporter.report(e)
        }
    }

    /**
     * Mirrors showDialog: it dismisses first, then unregisters from MultiMeetingDialogHelper,
     * reporting rather than throwing any exception.
     */
    private fun dismissDialog(dialog: AuthSwitchDialog) {
        dialog.dismiss()
        try {
            MultiMeetingDialogHelper.onDialogDismiss(dialog)
        } catch (e: java.lang.Exception) {
            ErrorReporter.report(e)
        }
    }

    /**
     * If the language hook is disabled, the plain configuration context is returned. Otherwise the
     * hook is reported and the context is wrapped by LanguageManager's wrapper.
     */
    override fun createConfigurationContext(configuration: Configuration): Context {
        var context = super.createConfigurationContext(configuration)
        if (LanguageServiceImpl.isContextHookDisabled()) {
            return context
        }
        LanguageManager.getInstance().getHookReporter().report("lancet_hook_create_configuration", context)
        Log.i("LanguageHooker", "hook createConfigurationContext")
        return LanguageManager.getInstance().getContextWrapper().wrap(context)
    }

    companion object {
        private const val TAG = "VerifyListActivity"
    }

}
