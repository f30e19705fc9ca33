/*
 * Shows a static screen confirming device authentication, where both the title bar text and a back
 * button lead back. start() builds the launching intent, attaches the user session and sets a
 * settings extra to false. onCreate then inflates the view binding and wires the click handlers.
 * The activity also supplies its user session to the host framework and re-dispatches a pre-draw
 * when stopped. It also passes new configuration contexts through the app's language wrapper.
 */
package com.ss.android.lark.device.management.declare.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.ss.android.lark.device.management.api.DeviceSettingsKey
import com.ss.android.lark.device.management.databinding.DeviceAuthenticationSuccessBinding
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.passportc.convention.SessionHelper
import com.ss.android.lark.passportc.convention.lifecycle.ActivityHost
import com.ss.android.lark.passportc.dwarf.ActivityComponent
import com.ss.android.lark.passportc.dwarf.DwarfLocator
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.security.compliance.infra.log.ScsLogger
import com.ss.android.lark.utils.LarkContext
import com.suite.lark.component.logger.trace.ComponentLogger as SourceTracer
import dagger.hilt.android.dwarf.DwarfInjectPoint

@DwarfInjectPoint(parent = ActivityComponent::class)
class DeviceAuthenticationSuccessActivity : Hilt_DeviceAuthenticationSuccessActivity(),
    ActivityHost {
    /**
     * lateinit: assigned in onCreate before initView runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: DeviceAuthenticationSuccessBinding

    /**
     * The session comes from SessionHelper for this activity; start() attaches one to the
     * launching intent.
     */
    override fun provideUserSession(): UserSession = SessionHelper.getUserSession(this)

    private fun initView() {
        // Both controls call onBackPressed, so they act exactly like the system back key.
        binding.titleBar.leftText.setOnClickListener { onBackPressed() }
        binding.backButton.setOnClickListener { onBackPressed() }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScsLogger.info(
            "DeviceManagement_DeviceAuthenticationSuccessActivity",
            "onCreate"
        )
        setStatusBarColorResource(R.color.static_white)
        // The binding must be inflated and set as content before initView, which reads its views.
        binding = DeviceAuthenticationSuccessBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
    }

    override fun onStop() {
        super.onStop()
        // 转场崩溃优化：停止时补发一次 preDraw
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (t: Throwable) {
                }
            }
        }
    }

    // 将应用语言设置套用到新建的配置上下文
    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        val context = super.createConfigurationContext(overrideConfiguration)
        // When the language service says to skip hooking, the plain configuration context is
        // returned unwrapped.
        return if (LanguageServiceImpl.shouldSkipContextHook()) {
            context
        } else {
            // Otherwise the hook is recorded, traced and logged, and the wrapped context is
            // returned in place of the original.
            LanguageManager.getInstance().getHookRecorder()
                .record("lancet_hook_create_configuration", context)
            SourceTracer.trace(
                "modules/biz/security-compliance/device-management/",
                "DeviceAuthenticationSuccessActivity",
                "75"
            )
            Log.i("LanguageHooker", "hook createConfigurationContext")
            LanguageManager.getInstance().getContextWrapper().wrap(context)
        }
    }

    companion object {
        fun start(context: Context, userSession: UserSession) {
            val intent = Intent(context, DeviceAuthenticationSuccessActivity::class.java)
            // A non-activity context has no task to start into, so NEW_TASK is added; from an
            // activity, the screen joins the caller's task.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            SessionHelper.attachUserSession(intent, userSession)
            // The extra's key name is looked up as DeviceSettingsKey through DwarfLocator on the
            // application, and its value is always false here.
            val settingsKeys = DwarfLocator.get(
                LarkContext.getApplication(),
                DeviceSettingsKey::class.java
            )
            intent.putExtra(settingsKeys.extraKey(), false)
            context.startActivity(intent)
        }
    }
}
