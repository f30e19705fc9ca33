/*
 * Hosts the keep-alive notification settings screen. onCreate puts a NotificationAliveFragment
 * into the content view, with the user session in its arguments, and reports a page-view event
 * with the launch source. Each onStart reports a second event built from the injected
 * NotificationSettingManager, tagging the first start "inner" and later ones "outer" through the
 * hasInit flag. Activity results are forwarded to the fragment. Configuration contexts get the app
 * language applied unless the language service says to skip it.
 */
package com.ss.android.lark.notification.setting.impl.setting.alive

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.notification.api.NotificationSettingManager
import com.ss.android.lark.passportc.convention.SessionHelper
import com.ss.android.lark.passportc.convention.lifecycle.ActivityHost
import com.ss.android.lark.passportc.dwarf.ActivityComponent
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.statistics.Statistics
import com.suite.lark.component.logger.trace.ComponentLogger
import dagger.hilt.android.dwarf.DwarfInjectPoint
import javax.inject.Inject
import org.json.JSONObject

@DwarfInjectPoint(parent = ActivityComponent::class)
class NotificationAliveActivity : Hilt_NotificationAliveActivity(), ActivityHost {
    /**
     * setupFragment sets this to either the restored fragment or a newly added one. It stays null
     * if the content slot holds a fragment of another type.
     */
    var mFragment: NotificationAliveFragment? = null
    /**
     * Stays false until the first onStart has sent its event, so it decides the enter_from value.
     */
    private var hasInit: Boolean = false

    @Inject
    lateinit var notificationSetting: NotificationSettingManager

    override fun provideUserSession(): UserSession {
        return SessionHelper.getUserSession(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStatusBarColorResource(R.color.bg_base)
        setupFragment()

        val alive = JSONObject()
        // If the open_source extra is missing, this puts null, which JSONObject.put treats as
        // removing the key. The event then has no call_source.
        alive.put("call_source", intent.getStringExtra("open_source"))
        Statistics.sendEvent("setting_keep_alive_page_view", alive)
    }

    private fun setupFragment() {
        // A fragment restored with the activity's state is kept, not added again.
        mFragment = supportFragmentManager.findFragmentById(android.R.id.content) as? NotificationAliveFragment
        if (mFragment != null) return
        val args = Bundle()
        // The fragment gets the same session that the activity returns from provideUserSession.
        SessionHelper.putUserSession(args, SessionHelper.getUserSession(this))
        val fragment = NotificationAliveFragment()
        this.mFragment = fragment
        fragment.arguments = args

        supportFragmentManager.beginTransaction().apply {
            add(android.R.id.content, fragment, null)
            // Commits synchronously, so the fragment is attached before onCreate goes on. Allowing
            // state loss avoids an exception if state was already saved.
            commitNowAllowingStateLoss()
        }
    }

    override fun onStart() {
        super.onStart()

        val data = notificationSetting.buildStatisticsParams()
        // The first start after creation reports inner. A later start, such as coming back from
        // the background after onStop, reports outer.
        data.put("enter_from", if (hasInit) "outer" else "inner")

        Statistics.sendEvent("setting_notification_issue_page_view", data)

        if (!hasInit) {
            hasInit = true
        }
    }

    override fun onStop() {
        super.onStop()
        // Dispatch pending pre-draw callbacks once the activity is stopped.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (e: Throwable) {
                }
            }
        }
    }

    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        val context = super.createConfigurationContext(overrideConfiguration)
        // When skipping, the plain configuration context is returned. Otherwise the hook is
        // reported and logged, and the context returned by applyLanguage is used.
        return if (LanguageServiceImpl.shouldSkipLanguageHook()) {
            context
        } else {
            LanguageManager.getInstance().getHookReporter().report("lancet_hook_create_configuration", context)
            ComponentLogger.logLocation("modules/biz/core/notification/", "NotificationAliveActivity", "75")
            Log.i("LanguageHooker", "hook createConfigurationContext")
            LanguageManager.getInstance().getConfigurationHelper().applyLanguage(context)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The fragment sees the result after the activity's own handling. Nothing is forwarded
        // while no fragment is set.
        mFragment?.onActivityResult(requestCode, resultCode, data)
    }
}
