/*
 * Shows the request-access screen and wires its MVP parts together. onCreate builds the UI
 * container from the layout, then initMVP creates the view on that container, the model from the
 * launch intent and the presenter from both, and calls create() on it. onStop may force a pending
 * pre-draw pass. createConfigurationContext passes the configuration context through the language
 * manager's wrapper unless that hook is disabled.
 */
package com.ss.lark.android.passport.biz.feature.request_access

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.passport.infra.base.architecture.BaseActivity
import com.ss.android.lark.passport.infra.base.router.RouterAnno
import com.ss.lark.android.passport.biz.base.ui.CommonUiContainer
import com.ss.lark.android.passport.biz.feature.request_access.mvp.RequestAccessModel
import com.ss.lark.android.passport.biz.feature.request_access.mvp.RequestAccessPresenter
import com.ss.lark.android.passport.biz.feature.request_access.mvp.RequestAccessView
import com.suite.lark.component.logger.location.LogLocation

@RouterAnno(name = "approval_form")
class RequestAccessActivity : BaseActivity<RequestAccessPresenter>() {

    private lateinit var uiContainer: CommonUiContainer
    private lateinit var model: RequestAccessModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The container must exist before initMVP runs, because the view is built on top of it.
        uiContainer = CommonUiContainer.create(this, R.layout.activity_simple_request_access_for_application)
        initMVP()
    }

    private fun initMVP() {
        LogLocation.mark("modules/biz/passport/passport-biz/", "RequestAccessActivity", "33")
        Log.i("n_page_request_access", "enter")
        val view = RequestAccessView(this, uiContainer)
        // The model reads its step info from this intent, so the intent must carry it when the
        // screen is routed here.
        model = RequestAccessModel(intent)
        // mPresenter and mUniContext are inherited from BaseActivity.
        mPresenter = RequestAccessPresenter(this, model, view, mUniContext)
        // create() binds the listener and shows the step info, so the view and the model must
        // already be set.
        mPresenter.create()
    }

    override fun onStop() {
        super.onStop()
        // Dispatches pending pre-draw callbacks while the enter-transition crash optimizer is active
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    // Anything thrown here is caught and dropped, so onStop still completes.
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (e: Throwable) {
                }
            }
        }
    }

    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        val configurationContext = super.createConfigurationContext(overrideConfiguration)
        // When the hook is disabled, the unwrapped context from the superclass is returned.
        if (LanguageServiceImpl.isHookDisabled()) {
            return configurationContext
        }
        // The hook is reported to the monitor before the context is wrapped.
        LanguageManager.getInstance().getHookMonitor().onHook(
            "lancet_hook_create_configuration",
            configurationContext
        )
        LogLocation.mark("modules/biz/passport/passport-biz/", "RequestAccessActivity", "75")
        Log.i("LanguageHooker", "hook createConfigurationContext")
        return LanguageManager.getInstance().getContextWrapper().wrap(configurationContext)
    }
}
