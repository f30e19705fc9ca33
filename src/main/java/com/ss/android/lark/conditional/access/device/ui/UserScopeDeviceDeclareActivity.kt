/*
 * Hosts the device declaration screen and the reason-edit page that can open over it. The two
 * static starters build an Intent with the user session, or the application when no session is
 * given, plus the "can_be_covered" and "need_probe" extras. On first creation, onCreate adds
 * UserScopeDeviceDeclareFragment to the content view. It then watches the activity's
 * DeviceDeclareViewModel, and each launchReasonEditLiveData emission slides a
 * UserScopeDeclareReasonEditFragment on top with a back-stack entry. Both fragments get a copy of
 * the intent extras with the activity's session put in again.
 */
package com.ss.android.lark.conditional.access.device.ui

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.ss.android.lark.conditional.access.device.viewmodel.DeviceDeclareViewModel
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.passportc.convention.SessionHelper
import com.ss.android.lark.passportc.convention.lifecycle.ActivityHost
import com.ss.android.lark.passportc.dwarf.ActivityComponent
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.security.compliance.infra.log.ScsLogger
import com.ss.android.lark.utils.LarkContext
import com.suite.lark.component.logger.trace.ComponentLogger
import dagger.hilt.android.dwarf.DwarfInjectPoint

@DwarfInjectPoint(parent = ActivityComponent::class)
@Deprecated("待下线")
class UserScopeDeviceDeclareActivity : Hilt_UserScopeDeviceDeclareActivity(), ActivityHost {
    /**
     * Scoped to this activity by viewModels(), so it survives configuration changes while the
     * observer registered in onCreate is attached again after each recreation.
     */
    private val viewModel: DeviceDeclareViewModel by viewModels()

    companion object {
        private const val TAG = "SecurityPolicy_UserScopeDeviceDeclareActivity"

        // Always sends need_probe false and never asks for a result, unlike startWithRetry.
        fun startWithSession(context: Context, userSession: UserSession) {
            ScsLogger.i(TAG, "startUi, needRetry: false")
            val intent = Intent(context, UserScopeDeviceDeclareActivity::class.java).apply {
                // A non-activity context has no task to join, so starting an activity from it
                // needs FLAG_ACTIVITY_NEW_TASK.
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                SessionHelper.putSession(this, userSession)
                putExtra("can_be_covered", false)
                putExtra("need_probe", false)
            }
            context.startActivity(intent)
        }

        // need_probe mirrors needRetry. With a null session the Intent carries the application
        // through SessionHelper.putApplication instead of a session.
        fun startWithRetry(context: Context, needRetry: Boolean, session: UserSession?) {
            ScsLogger.i(TAG, "startUi, needRetry: $needRetry")
            val intent = Intent(context, UserScopeDeviceDeclareActivity::class.java).apply {
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                if (session != null) SessionHelper.putSession(this, session)
                else {
                    val application: Application = LarkContext.getApplication()
                    SessionHelper.putApplication(this, application)
                }
                putExtra("can_be_covered", false)
                putExtra("need_probe", needRetry)
            }
            // An Activity caller starts this for a result with request code 9999; any other
            // context can only start it plainly, because it cannot receive a result.
            if (context !is Activity) {
                context.startActivity(intent)
            } else {
                context.startActivityForResult(intent, 9999)
            }
        }
    }

    /**
     * Called only when savedInstanceState is null, because after recreation the fragment manager
     * restores this fragment itself and adding it again would stack a duplicate.
     */
    private fun setupFragment() {
        supportFragmentManager
            .beginTransaction()
            .add(android.R.id.content, UserScopeDeviceDeclareFragment().apply {
                // Copies the extras into a new Bundle so the fragment does not hold the intent's
                // own bundle; with no extras the fragment gets an empty Bundle.
                arguments = intent.extras.takeUnless { it == null }?.let { Bundle(it) } ?: Bundle()
                // Writes the activity's session into the arguments explicitly, so the fragment has
                // it even when the intent carried the application instead.
                SessionHelper.putSession(arguments!!, SessionHelper.getSession(this@UserScopeDeviceDeclareActivity))
            }, null)
            .commitNowAllowingStateLoss()
    }

    /**
     * When hooking is enabled, the new context is first cached under
     * "lancet_hook_create_configuration" and then replaced by whatever the language hooker returns
     * for it.
     */
    override fun createConfigurationContext(overrideConfiguration: Configuration): Context? {
        val configurationContext = super.createConfigurationContext(overrideConfiguration)
        // Unless hooking is turned off, the language module wraps the new context.
        return if (!LanguageServiceImpl.isHookDisabled()) {
            LanguageManager.getInstance().cache.put(
                "lancet_hook_create_configuration",
                configurationContext
            )
            ComponentLogger.log(
                "modules/biz/security-compliance/conditional-access/",
                "UserScopeDeviceDeclareActivity",
                "75"
            )
            Log.i("LanguageHooker", "hook createConfigurationContext")
            LanguageManager.getInstance().hooker.hook(configurationContext)
        } else configurationContext
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScsLogger.i(TAG, "onCreate")
        setStatusBarColorResource(R.color.bg_base)
        if (savedInstanceState == null) setupFragment()
        // Each emission adds another reason-edit fragment that slides in from the bottom and
        // slides back out when popped. Because of addToBackStack, Back removes it and shows the
        // declare fragment again.
        viewModel.launchReasonEditLiveData.observe(this, Observer {
            supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(
                    R.anim.activity_enter_from_bottom, R.anim.activity_nothing,
                    R.anim.activity_nothing, R.anim.activity_close_to_bottom
                )
                .add(android.R.id.content, UserScopeDeclareReasonEditFragment().apply {
                    arguments = intent.extras.takeUnless { it == null }?.let { Bundle(it) } ?: Bundle()
                    SessionHelper.putSession(arguments!!, SessionHelper.getSession(this@UserScopeDeviceDeclareActivity))
                })
                .addToBackStack(null)
                .commitAllowingStateLoss()
        })
    }

    /**
     * The pre-draw dispatch runs only when EnterTransitionCrashOptimizer has a context and the SDK
     * is Lollipop or newer, and any Throwable it throws is ignored.
     */
    override fun onStop() {
        super.onStop()
        // Dispatch a pre-draw pass on the decor view once the activity stops.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (e: Throwable) {
                }
            }
        }
    }

    /**
     * Reads the session back from this activity through SessionHelper, the same source
     * setupFragment copies into fragment arguments.
     */
    override fun provideUserSession(): UserSession {
        return SessionHelper.getSession(this)
    }
}
