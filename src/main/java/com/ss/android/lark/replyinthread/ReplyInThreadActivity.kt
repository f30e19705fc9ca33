/*
 * Hosts the reply-in-thread container fragment in an activity. onCreate either reuses the
 * container that the fragment manager restored into android.R.id.content, or attaches the injected
 * one with the intent extras as its arguments. Push filtering and activity results are forwarded
 * to that fragment. The user session comes from SessionHelper, and configuration contexts are
 * wrapped by the language manager unless that hook is disabled. Because onCreate may swap
 * mFragment for a restored instance, forwarded calls reach the attached fragment only after
 * onCreate has run.
 */
package com.ss.android.lark.replyinthread

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.ss.android.lark.export.api.ExportApiHost
import com.ss.android.lark.insets.InsetsUtils
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.notification.export.NotificationPushFilter
import com.ss.android.lark.notification.export.entity.Notice
import com.ss.android.lark.passportc.convention.SessionHelper
import com.ss.android.lark.passportc.convention.lifecycle.ActivityHost
import com.ss.android.lark.passportc.dwarf.ActivityComponent
import com.ss.android.lark.passportc.entity.UserSession
import com.suite.lark.component.logger.trace.ComponentLogger
import dagger.hilt.android.dwarf.DwarfInjectPoint
import javax.inject.Inject

@DwarfInjectPoint(parent = ActivityComponent::class)
class ReplyInThreadActivity : Hilt_ReplyInThreadActivity(), ExportApiHost, NotificationPushFilter, ActivityHost {
    /**
     * Injected instance; onCreate replaces it with the restored container when one exists, so
     * forwarding targets the fragment that is actually attached.
     */
    @Inject
    lateinit var mFragment: ReplyInThreadContainerFragment

    override fun provideUserSession(): UserSession {
        return SessionHelper.getUserSession(this)
    }

    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        val resContext = super.createConfigurationContext(overrideConfiguration)
        // With the hook disabled the plain resource context is returned; otherwise it is reported
        // to the hook monitor, logged, and wrapped by the language manager's context wrapper.
        return if (LanguageServiceImpl.isContextHookDisabled()) {
            resContext
        } else {
            LanguageManager.getInstance().getHookMonitor().onHook("lancet_hook_create_configuration", resContext)
            ComponentLogger.trace("modules/biz/im/chat/", "ReplyInThreadActivity", "75")
            Log.i("LanguageHooker", "hook createConfigurationContext")
            LanguageManager.getInstance().getContextWrapper().wrap(resContext)
        }
    }

    /**
     * 是否需要通知push
     *
     * @return 是否需要通知push
     */
    override fun shouldNotifyPush(notice: Notice?): Boolean {
        return mFragment.shouldNotifyPush(notice)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mFragment?.onActivityResult(requestCode, resultCode, data);
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager already holds the container in the content view,
        // and adding the injected one as well would put a second container on screen.
        val restored = supportFragmentManager.findFragmentById(android.R.id.content) as? ReplyInThreadContainerFragment
        if (restored != null) {
            mFragment = restored
        } else {
            // The intent extras become the container's arguments, which is where it reads
            // "key_params_thread_id" for push filtering.
            mFragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().let {
                it.add(android.R.id.content, mFragment, null)
                // commitAllowingStateLoss lets the add go ahead even if the activity state was
                // already saved, though such a transaction can be lost on restore.
                it.commitAllowingStateLoss()
            }
        }
        InsetsUtils.setupInsets(this, false)
    }

    override fun onStop() {
        super.onStop()
        // The pre-draw pass is dispatched only when the optimizer holds a context and on API 21
        // and up; any Throwable is ignored so onStop still completes.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    val obs = window.decorView.viewTreeObserver
                    obs.dispatchOnPreDraw()
                } catch (e: Throwable) {
                }
            }
        }
    }
}
