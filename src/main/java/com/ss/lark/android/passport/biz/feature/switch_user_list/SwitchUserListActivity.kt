/*
 * Hosts the screen for switching between user accounts, built as MVP. onCreate inflates the layout
 * into a CommonUiContainer, then initMVP builds the view, the model from the launch intent, and
 * the presenter, and starts the presenter. onDestroy tears the presenter down before the base
 * activity. Every configuration context this activity creates is wrapped by the language manager,
 * unless the language service says to skip the hook.
 */
package com.ss.lark.android.passport.biz.feature.switch_user_list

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
import com.ss.android.lark.passport.signinsdk_api.base.log.UniContext
import com.ss.lark.android.passport.biz.base.ui.CommonUiContainer
import com.ss.lark.android.passport.biz.feature.switch_user_list.mvp.SwitchUserListModel
import com.ss.lark.android.passport.biz.feature.switch_user_list.mvp.SwitchUserListPresenter
import com.ss.lark.android.passport.biz.feature.switch_user_list.mvp.SwitchUserListView
import com.suite.lark.component.logger.trace.ComponentLogger

@RouterAnno(name = "switch_user_list", teaName = "passport_change_or_create_team_view")
open class SwitchUserListActivity : BaseActivity<SwitchUserListPresenter>() {

    /**
     * Stays null until initMVP runs, where it is set just before the presenter is built from it.
     */
    var model: SwitchUserListModel? = null

    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var mUiContainer: CommonUiContainer

    /**
     * Creates the UniContext labelled "switch" that this screen's logging uses.
     */
    override fun createUniContext(): UniContext = UniContext.newInstance("switch", true)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before initMVP, because the view is built from this container.
        mUiContainer = CommonUiContainer.create(this, R.layout.activity_switch_user_list)
        initMVP()
    }

    override fun onStop() {
        super.onStop()
        // Dispatch pending pre-draw callbacks while the enter-transition crash optimizer is active
        if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Any Throwable from the dispatch is swallowed, so onStop goes on without it.
            try {
                window.decorView.viewTreeObserver.dispatchOnPreDraw()
            } catch (e: Throwable) {
            }
        }
    }

    override fun createConfigurationContext(configuration: Configuration): Context {
        val context = super.createConfigurationContext(configuration)
        // When the hook is skipped, the plain context from the superclass is returned unwrapped.
        if (LanguageServiceImpl.shouldSkipHook()) {
            return context
        }
        // Before wrapping, the call is reported to the language monitor and the call site is
        // recorded.
        LanguageManager.getInstance().getMonitor().onEvent("lancet_hook_create_configuration", context)
        ComponentLogger.recordCallSite("modules/biz/passport/passport-biz/", "SwitchUserListActivity", "75")
        Log.i("LanguageHooker", "hook createConfigurationContext")
        return LanguageManager.getInstance().getContextWrapper().wrap(context)
    }

    /**
     * Open so that subclasses can change the wiring; the view, model and presenter are built in
     * that order before start is called.
     */
    open fun initMVP() {
        val view = SwitchUserListView(this, mUiContainer)
        model = SwitchUserListModel(intent)
        // The non-null assertion holds here because model was assigned on the line above.
        mPresenter = SwitchUserListPresenter(this, model!!, view, mUniContext)
        mPresenter.start()
    }

    override fun onDestroy() {
        // The presenter is destroyed first, while the activity is still intact.
        mPresenter.destroy()
        super.onDestroy()
    }
}
