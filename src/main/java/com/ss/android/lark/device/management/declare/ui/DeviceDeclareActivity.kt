/*
 * Hosts the device declaration flow. On first creation it shows an empty-state fragment, asks the
 * view model for device info, and swaps in the declare fragment once the device info LiveData
 * emits. Network errors from the view model appear as toasts. The launch extra "addition" is kept
 * on the view model; it tags the show and dismiss reports and, when it equals "filePolicy",
 * triggers a delayed file-policy dispatch after finishing. Each fragment gets a copy of the intent
 * extras with the current user session added.
 */
package com.ss.android.lark.device.management.declare.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import androidx.activity.viewModels
import androidx.annotation.ColorRes
import androidx.lifecycle.Observer
import com.bytedance.lark.pb.security.v1.GetDeviceApplyInfoResponse
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.norriren.component.universe_design.toast.UDToast
import com.ss.android.lark.device.management.api.DeviceSettingsKey
import com.ss.android.lark.device.management.declare.vm.DeviceDeclareViewModel
import com.ss.android.lark.device.management.utils.DeviceAuthorizationReporter
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.passportc.convention.SessionHelper
import com.ss.android.lark.passportc.convention.lifecycle.ActivityHost
import com.ss.android.lark.passportc.dwarf.DwarfLocator
import com.ss.android.lark.passportc.dwarf.ActivityComponent
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.security.compliance.api.ISecurityComplianceApi
import com.ss.android.lark.security.compliance.api.model.filepolicy.FilePolicyDefaults
import com.ss.android.lark.security.compliance.infra.base.ComplianceScopes
import com.ss.android.lark.security.compliance.infra.log.ScsLogger
import com.ss.android.lark.utils.ApiUtils
import com.ss.android.lark.utils.LarkContext
import com.suite.lark.component.logger.trace.ComponentLogger
import dagger.hilt.android.dwarf.DwarfInjectPoint
import kotlin.Pair
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@DwarfInjectPoint(parent = ActivityComponent::class)
class DeviceDeclareActivity : Hilt_DeviceDeclareActivity(), ActivityHost {
    /**
     * Scoped to this activity through viewModels(), so the view model and its addition and
     * LiveData values survive configuration changes.
     */
    private val viewModel: DeviceDeclareViewModel by viewModels()

    private fun initData() {
        // Both observers are tied to this activity's lifecycle and are removed on destroy.
        // LiveData replays its latest value to a new observer, so registering here after
        // getDeviceInfo in onCreate still delivers a result that was already posted.
        viewModel.deviceInfoLiveData.observe(this, object : Observer<Pair<DeviceDeclareViewModel.GetDeviceInfoScene, GetDeviceApplyInfoResponse>?> {
            override fun onChanged(it: Pair<DeviceDeclareViewModel.GetDeviceInfoScene, GetDeviceApplyInfoResponse>?) {
                onDeviceInfoChanged(it)
            }
        })
        viewModel.netWorkErrorLiveData.observe(this, object : Observer<Int?> {
            override fun onChanged(it: Int?) {
                onNetworkErrorChanged(it)
            }
        })
    }

    /**
     * The scene and response are not read. Any emission, including null, switches the screen to
     * the declare fragment.
     */
    private fun onDeviceInfoChanged(it: Pair<DeviceDeclareViewModel.GetDeviceInfoScene, GetDeviceApplyInfoResponse>?) {
        setupDeclareFragment()
    }

    private fun onNetworkErrorChanged(errorCode: Int?) {
        // Codes 100052 and 100054 show the poor-network toast. Null or any other code falls
        // through to the system-error toast.
        if (errorCode in arrayOf(100052, 100054)) {
            UDToast.show(this, R.string.Lark_Conditions_PoorNetworkConditions_Error)
        } else {
            UDToast.show(this, R.string.Lark_Conditions_SystemError_Error)
        }
    }

    private fun setupEmptyFragment() {
        val fragment = DeviceDeclareEmptyStateFragment()
        // Copying the extras into a new Bundle keeps the session added to the fragment arguments
        // out of the intent's own extras.
        val args = Bundle(intent.extras ?: Bundle())
        SessionHelper.putUserSession(args, SessionHelper.getUserSession(this))
        fragment.arguments = args
        // commitNowAllowingStateLoss runs the transaction synchronously and is not rejected if
        // state has already been saved.
        supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, "EmptyState").commitNowAllowingStateLoss()
    }

    companion object {
        /**
         * A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity. The request
         * code is used only when the context is an Activity; otherwise a plain start is made and
         * no result comes back.
         */
        fun startUi(context: Context, userSession: UserSession, addition: String, intRequestCode: Int?) {
            ScsLogger.info("DeviceManagement_DeviceDeclareActivity", "startUi")
            val intent = Intent(context, DeviceDeclareActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("addition", addition)
            SessionHelper.putUserSessionExtra(intent, userSession)
            val deviceSettingsKey = DwarfLocator.locate(LarkContext.getApplication(), DeviceSettingsKey::class.java)
            // Writes false under the key supplied by the DeviceSettingsKey instance found through
            // DwarfLocator.
            intent.putExtra(deviceSettingsKey.extraKey(), false)
            if (context is Activity && intRequestCode != null) {
                context.startActivityForResult(intent, intRequestCode)
            } else {
                context.startActivity(intent)
            }
        }
    }

    override fun finish() {
        super.finish()
        // This check runs after super.finish(). The dispatch waits 300 ms and runs in
        // ComplianceScopes' scope, not in a scope tied to this activity.
        if (viewModel.addition == "filePolicy") {
            ComplianceScopes.scope().launch {
                withContext(Dispatchers.IO) { delay(300) }
                ApiUtils.getApi(ISecurityComplianceApi::class.java)
                    .conditionalAccessModuleApi.dispatchFilePolicy(FilePolicyDefaults)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the "show" report in onCreate, and both use the same addition value.
        DeviceAuthorizationReporter.report(viewModel.addition, "dismiss")
    }

    override fun provideUserSession(): UserSession? = SessionHelper.getUserSession(this)

    fun setupDeclareFragment() {
        val fragment: DeviceDeclareFragment
        // If a "declare" fragment already exists, from an earlier emission or a restored state,
        // nothing happens. Otherwise replace also removes the "EmptyState" fragment in the same
        // container.
        if (supportFragmentManager.findFragmentByTag("declare") != null) {
        } else {
            fragment = DeviceDeclareFragment()
            val args = Bundle(intent.extras ?: Bundle())
            SessionHelper.putUserSession(args, SessionHelper.getUserSession(this))
            fragment.arguments = args
            supportFragmentManager.beginTransaction().replace(
                android.R.id.content,
                fragment,
                "declare"
            ).commitNowAllowingStateLoss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScsLogger.info("DeviceManagement_DeviceDeclareActivity", "onCreate")
        // A missing extra defaults to "accountSecurityCenter". It is set before the report so the
        // report carries the right value.
        viewModel.addition = intent.getStringExtra("addition") ?: "accountSecurityCenter"
        DeviceAuthorizationReporter.report(viewModel.addition, "show")
        setStatusBarColorResource(R.color.bg_base)
        // Runs on every creation, including recreation. The result reaches the screen only through
        // the observers registered in initData.
        viewModel.getDeviceInfo(DeviceDeclareViewModel.GetDeviceInfoScene.INIT)
        // On recreation the fragment manager restores whichever fragment was present, so the empty
        // state is added only on a fresh start to avoid a duplicate.
        if (savedInstanceState == null) {
            setupEmptyFragment()
        }
        initData()
    }

    fun setStatusBarColor(@ColorRes colorRes: Int) {
        setStatusBarColorResource(colorRes)
    }

    override fun createConfigurationContext(overrideConfiguration: Configuration): Context? {
        // When hooking is skipped, the context from super is returned unwrapped. Otherwise it is
        // tracked, logged and wrapped by the language manager before being returned.
        val resources = super.createConfigurationContext(overrideConfiguration)
        // Hand the context to the language service for wrapping unless hooking is disabled
        if (LanguageServiceImpl.shouldSkipLanguageHook()) {
            return resources
        }

        LanguageManager.getInstance().tracker().track("lancet_hook_create_configuration", resources)
        ComponentLogger.logCallSite("modules/biz/security-compliance/device-management/", "DeviceDeclareActivity", "75")
        Log.i("LanguageHooker", "hook createConfigurationContext")
        return LanguageManager.getInstance().contextWrapper().wrap(resources)
    }

    override fun onStop() {
        super.onStop()
        // Flush pending pre-draw listeners after stopping while the transition crash optimizer is active
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Any Throwable from the dispatch is swallowed, so onStop never fails because of
                // it.
                try {
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (ignore: Throwable) {
                }
            }
        }
    }
}
