/*
 * Shows an error page for a failed identity-provider login, with a message, an error code and an
 * optional log id. Callers go through launch, which packs these into Intent extras, filling in a
 * default message when none is given. onCreate and onNewIntent both pass the intent to initUi,
 * which reads the extras into the bound views. The help button retries the login through
 * IdpLoginHelper and closes the page when the retry reports back. Unless the language hook is
 * disabled, createConfigurationContext wraps new configuration contexts through LanguageManager.
 */
package com.ss.lark.android.passport.biz.feature.idp.error

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.passport.infra.service.PassportServiceLocator
import com.ss.android.lark.passport.infra.util.ResUtils
import com.ss.lark.android.passport.biz.databinding.IdpUniformErrorBinding
import com.ss.lark.android.passport.biz.base.ui.NoMvpBaseActivity
import com.ss.lark.android.passport.biz.service.impl.IdpLoginHelper
import com.suite.lark.component.logger.trace.ComponentLogger
import kotlin.jvm.JvmStatic

/**
 * 认证中心登陆失败错误页，统一三方登陆异常
 */
class IdpUniformErrorActivity : NoMvpBaseActivity() {

    /**
     * Inflated lazily on first access, which is setContentView in onCreate, so every later initUi
     * call updates the same views.
     */
    private val binding: IdpUniformErrorBinding by lazy {
        IdpUniformErrorBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initUi(intent)
    }

    /**
     * Re-running initUi lets a new launch that reaches this instance replace the shown message,
     * code and log id.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        initUi(intent)
    }

    override fun createConfigurationContext(configuration: Configuration): Context? {
        val context = super.createConfigurationContext(configuration)
        // With the hook disabled the plain configuration context is returned unwrapped and nothing
        // is reported or logged.
        if (LanguageServiceImpl.isHookDisabled()) {
            return context
        }
        LanguageManager.getInstance().getHookReporter().report("lancet_hook_create_configuration", context)
        ComponentLogger.log("modules/biz/passport/passport-biz/", "IdpUniformErrorActivity", "75")
        Log.i("LanguageHooker", "hook createConfigurationContext")
        return LanguageManager.getInstance().getContextWrapper().wrap(context)
    }

    private fun initUi(intent: Intent?) {
        if (intent == null) return

        // Missing extras fall back to an empty message, code -1 and an empty log id; for example,
        // an intent without DISPLAY_CODE_KEY shows "-1" as the code.
        val displayMsg = intent.getStringExtra(DISPLAY_MSG_KEY) ?: ""
        val displayCode = intent.getIntExtra(DISPLAY_CODE_KEY, -1)
        val logId = intent.getStringExtra(LOGID_KEY) ?: ""
        // The close button is visible only when the passport service counts more than one existing
        // activity; with a count of 0 or 1 it is hidden.
        val activityCount = PassportServiceLocator.getService().existActivityNumber

        binding.closeButton.visibility = if (activityCount > 1) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.closeButton.setOnClickListener { finish() }
        binding.messageText.text = displayMsg
        binding.codeText.text = ResUtils.getFormattedString(
                this, R.string.Lark_Passport_SSOLoginExpiredErrorPage_ErrorCodeNum_Text,
                IDP_CONTENT_CODE, displayCode.toString()
        )
        // The log-id line is only made visible for a non-empty id; otherwise it keeps whatever
        // visibility it already has.
        if (!TextUtils.isEmpty(logId)) {
            binding.logidText.visibility = View.VISIBLE
            binding.logidText.text = ResUtils.getFormattedString(
                    this, R.string.Lark_Passport_SSOLoginExpiredErrorPage_ProvideLogidForAssistance_Desc,
                    LOG_ID, logId
            )
        }
        binding.helpButton.setOnClickListener {
            // The retry uses the IdP info held by IdpLoginHelper, and this page finishes only when
            // the retry callback runs.
            IdpLoginHelper.retryIdpLogin(this, IdpLoginHelper.getIdpInfo()) {
                finish()
            }
        }
    }

    companion object {
        private const val DISPLAY_MSG_KEY = "display_msg"
        private const val LOGID_KEY = "logid"
        private const val DISPLAY_CODE_KEY = "display_code"
        /**
         * Same value as LOGID_KEY, but used as the placeholder key in the format string rather
         * than as an extra key.
         */
        private const val LOG_ID = "logid"
        private const val IDP_CONTENT_CODE = "idp_context_code"

        @JvmStatic
        fun launch(context: Context, displayMsg: String?, displayCode: Int) {
            // Passing an empty log id means the overload below stores no LOGID_KEY extra.
            launch(context, displayMsg, displayCode, "")
        }

        @JvmStatic
        fun launch(context: Context, displayMsg: String?, displayCode: Int, logId: String?) {
            val intent = Intent(context, IdpUniformErrorActivity::class.java)
            // A null or empty message is replaced by the localized system-error title, so initUi's
            // empty fallback is not reached through launch.
            if (TextUtils.isEmpty(displayMsg)) {
                intent.putExtra(DISPLAY_MSG_KEY, ResUtils.getString(context, R.string.Lark_Passport_SSOLoginExpiredErrorPage_SystemErrorRetry_Title))
            } else {
                intent.putExtra(DISPLAY_MSG_KEY, displayMsg)
            }
            if (!TextUtils.isEmpty(logId)) {
                intent.putExtra(LOGID_KEY, logId)
            }
            intent.putExtra(DISPLAY_CODE_KEY, displayCode)
            // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context
            // that is not an Activity, such as the application context.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun onStop() {
        super.onStop()
        // Runs only when EnterTransitionCrashOptimizer holds a context and on API 21 or later. It
        // forces a pre-draw dispatch on the decor view, and any Throwable is swallowed so that
        // stopping still completes.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (ignore: Throwable) {
                }
            }
        }
    }
}
