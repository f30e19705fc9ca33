/*
 * Full-screen lock page that hosts the unlock fragment and tries to stay on top until it is
 * finished. onCreate places the fragment over the content view, tells UnlockPageLauncher the page
 * exists, and registers an app-wide activity-start observer plus passport user-switch and logout
 * listeners. onDestroy undoes each of these and clears the companion's static callback and intent.
 * While the user's lock is enabled, the start observer finishes this instance and asks the
 * launcher to reopen the page whenever another activity starts. Stop, new-intent and configuration
 * changes are forwarded to the fragment, which is found by its tag.
 */
package com.ss.android.lark.applock.lock.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.norriren.framework.utils.DevEnvUtil
import com.ss.android.lark.appcontext.applifecycle.AppLifecycle
import com.ss.android.lark.appcontext.applifecycle.AppLifecycleListener
import com.ss.android.lark.applock.model.AppLockModel
import com.ss.android.lark.applock.lock.UnlockPageLauncher
import com.ss.android.lark.applock.util.PopoverType
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.passport.signinsdk_api.feature.listener.logout.LogoutListener
import com.ss.android.lark.passport.signinsdk_api.feature.listener.logout.LogoutResult
import com.ss.android.lark.passport.signinsdk_api.feature.listener.userswitch.UserSwitchFailedEvent
import com.ss.android.lark.passport.signinsdk_api.feature.listener.userswitch.UserSwitchListener
import com.ss.android.lark.passport.signinsdk_api.feature.listener.userswitch.UserSwitchSuccessEvent
import com.ss.android.lark.passport.signinsdk_api.session.PushUserLogoutBlockAnno
import com.ss.android.lark.passport.signinsdk_api.session.SessionInvalidBlockAnno
import com.ss.android.lark.passport_api.IPassportApi
import com.ss.android.lark.security.compliance.infra.log.ScsLogger
import com.ss.android.lark.security.compliance.infra.monitor.ScsMonitor
import com.ss.android.lark.utils.ApiUtils
import com.ss.android.lark.utils.LarkContext
import com.suite.lark.component.logger.trace.ComponentLogger
import com.suite.lark.platform.component.widget.floatingpanel.FloatingPanelExcluded

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

@PushUserLogoutBlockAnno(block = true)
@SessionInvalidBlockAnno(block = true)
@AndroidEntryPoint
internal open class UnlockActivity : Hilt_UnlockActivity(), FloatingPanelExcluded {
    /**
     * Injected lock state; getUserLockDataEnable() is what the observers below check before they
     * reopen or finish the page.
     */
    @Inject internal lateinit var model: AppLockModel

    /**
     * 当前解锁页面是否正在解锁中
     */
    private var isUnlocking = false


    companion object {

        /**
         * Static and shared by all instances; onDestroy resets it to null together with intent, so
         * neither outlives the page.
         */
        internal var destroyCallback: (() -> Unit)? = null

        //解锁页面的Intent
        internal var intent: Intent? = null
    }

    /**
     * A start of any other activity means something has opened over the lock page.
     */
    private val overlayObserver = object : AppLifecycleListener() {
        override fun onActivityStarted(activity: Activity) {
            super.onActivityStarted(activity)
            val tag = "AppLock"
            ScsLogger.info(tag, "overlayObserver: The page that covers the unlocked page is ${activity}")
            // The observer is registered in onCreate, before this page's own onStart, so it sees
            // its own start too. Without this check, each new lock page would finish itself and
            // reopen in an endless loop.
            if (activity is UnlockActivity) {
                ScsLogger.info(tag, "overlayObserver: current activity is UnlockActivity,do nothing")
                return
            }
            if (model.getUserLockDataEnable()) {
                ScsLogger.info(tag, "overlayObserver: The unlock page is overwritten and needs to be reopened")
                // finish() runs first because it removes this observer, so the activity started by
                // the reopen is not treated as another overlay.
                finish()
                UnlockPageLauncher.reopenUnlockPage()
            } else {
                ScsLogger.info(tag, "overlayObserver: getUserLockDataEnable is false, don't open the unlock page")
            }
        }
    }

    private val finishPreviousUnlockActivityOnUserSwitchSuccess = object : UserSwitchListener {
        override fun onUserSwitchFailed(context: UserSwitchFailedEvent) {
            super.onUserSwitchFailed(context)
            // 用户切换失败
            ScsLogger.info("AppLock", "UnlockActivity.finishPreviousUnlockActivityOnUserSwitchSuccess: user switch failed")
        }

        // After an account switch, the page closes only if the new current user has the lock off.
        // If the lock is on, the page stays for that user.
        override fun onUserSwitchSuccess(context: UserSwitchSuccessEvent) {
            if (!model.getUserLockDataEnable()) {
                ScsLogger.info("AppLock", "UnlockActivity.finishPreviousUnlockActivityOnUserSwitchSuccess: run")
                finish()
            } else {
                ScsLogger.info("AppLock", "UnlockActivity.finishPreviousUnlockActivityOnUserSwitchSuccess: currentUserLockDataEnable is true," +
                                "do not finish unlock page")
            }
        }
    }

    /**
     * 这里监听下，当所有用户都退出了，直接关闭unlockActivity
     */
    private val finishUnlockActivityOnLogoutAll = object : LogoutListener {
        override fun onLogoutEnd(it: LogoutResult) {
            // A logout of only some accounts leaves the page open; only a logout of all accounts
            // closes it.
            if (it.isLogoutAll()) {
                ScsLogger.info("AppLock", "UnlockActivity.finishUnlockActivityOnLogoutAll: run")
                finish()
            }
        }
    }


    /**
     * 这里通过FragmentLifecycleCallbacks 监听所有的Fragment，检测有没有不是[BaseUnLockFragment]类型的Fragment
     * 如果有，则上报弹窗监控事件
     */
    private val fragmentMonitor = object : FragmentManager.FragmentLifecycleCallbacks() {

        // Registered only in develop packages. With recursive set to false, it sees only fragments
        // added directly to this activity's manager, not nested ones.
        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            super.onFragmentResumed(fm, f)
            if (f !is BaseUnLockFragment) {
                ScsLogger.info("AppLock", "UnlockActivity.onFragmentResumed: current fragment should not show,it is $f")
                ScsMonitor.report(
                        "scs_app_lock_pop_monitor",
                        mapOf("type" to PopoverType.DialogFragment.toString())
                )
            }
        }
    }

    /**
     * 状态栏透明，内容延伸到状态栏下方，并设置导航栏颜色
     */
    private fun adaptSystemUi() {
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = getResources().getColor(
                R.color.app_lock_unlock_fragment_navigation_bar_color
        )

        // LAYOUT_STABLE together with LAYOUT_FULLSCREEN lets content draw under the transparent
        // status bar set above.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }

    private fun findFragment(): BaseUnLockFragment? {
        // The tag must match the one used in setupFragment. as? yields null when the tag is
        // missing or holds some other fragment type, so callers use ?. on the result.
        return supportFragmentManager.findFragmentByTag("UnlockFragment") as? BaseUnLockFragment
    }

    /**
     * 展示unlock fragment
     * */
    private fun setupFragment() {
        // replace() drops any fragment already in android.R.id.content. commitAllowingStateLoss
        // avoids the exception commit() throws once state has been saved.
        val fragment = UnlockFragmentV2()
        supportFragmentManager.beginTransaction()
                .replace(
                        android.R.id.content,
                        fragment,
                        "UnlockFragment"
                )
                .commitAllowingStateLoss()

    }

    private fun tryRegisterFragmentLifecycleCallbacks() {
        // Uses the same develop-package check as the unregister method, so an unregister only ever
        // happens after a matching register.
        if (!DevEnvUtil.isDevelopPackage(LarkContext.getApplication())) {
            ScsLogger.info("AppLock", "UnlockActivity.tryRegisterFragmentLifecycleCallbacks: not debug mode return")
            return
        }
        supportFragmentManager
                .registerFragmentLifecycleCallbacks(fragmentMonitor, false)
    }

    private fun tryUnregisterFragmentLifecycleCallbacks() {
        if (!DevEnvUtil.isDevelopPackage(LarkContext.getApplication())) {
            ScsLogger.info("AppLock", "UnlockActivity.tryUnregisterFragmentLifecycleCallbacks: not debug mode return")
            return
        }
        supportFragmentManager
                .unregisterFragmentLifecycleCallbacks(fragmentMonitor)
    }

    /**
     * 更新解锁页面背景
     */
    private fun updatePageColor() {
        val unlockFragment = findFragment()
        // Only UnlockFragmentV2 has updatePageColor, so other BaseUnLockFragment types are left
        // unchanged.
        if (unlockFragment is UnlockFragmentV2) {
            unlockFragment.updatePageColor()
        }
    }

    override fun onStop() {
        super.onStop()
        val unlockFragment = findFragment()
        unlockFragment?.onHostStopped()
        ScsLogger.info("AppLock", "UnlockActivity.onStop")
        // When EnterTransitionCrashOptimizer has a context, this forces a pre-draw pass on the
        // decor view. Any Throwable is swallowed so that onStop itself cannot fail.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    val prev = window.decorView.viewTreeObserver
                    prev.dispatchOnPreDraw()
                } catch (ignore: Throwable) {

                }
            }
        }
    }

    override fun finish() {
        ScsLogger.info("AppLock", "UnlockActivity.finish")
        // The observer is removed before finishing, so the next activity start cannot make this
        // closing page reopen itself.
        AppLifecycle.getInstance().removeListener(overlayObserver)
        super.finish()
    }

    override fun isDoAnimationWithDefault(): Boolean {
        return false
    }

    /**
     * 不允许返回退出
     */
    override fun onBackPressed() {
        // super is not called, so the back key cannot dismiss the lock page.
        ScsLogger.info("AppLock", "onBackPressed: click has been intercepted")
    }

    override fun onDestroy() {
        super.onDestroy()
        ScsLogger.info("AppLock", "UnlockActivity.onDestroy")
        // The static fields are cleared so they do not point at a page that is gone.
        destroyCallback = null
        Companion.intent = null
        UnlockPageLauncher.onUnlockPageDestroyed()
        // The observer is removed again here because the activity can be destroyed without
        // finish() being called. The listeners and callbacks removed below match the registrations
        // in onCreate one for one.
        AppLifecycle.getInstance().removeListener(overlayObserver)
        ApiUtils.getApi(IPassportApi::class.java).unregisterUserSwitchListener(finishPreviousUnlockActivityOnUserSwitchSuccess)
        ApiUtils.getApi(IPassportApi::class.java).unregisterLogoutListener(finishUnlockActivityOnLogoutAll)

        tryUnregisterFragmentLifecycleCallbacks()
    }

    @Deprecated("Legacy code, not recommended")
    fun unlock() {
        isUnlocking = true
        finish()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ScsLogger.info("AppLock", "UnlockActivity.onConfigurationChanged: ")
        // Resources are read again after a configuration change, for example a dark-mode switch,
        // so the bar color follows the new configuration.
        window.navigationBarColor = getResources().getColor(
                R.color.app_lock_unlock_fragment_navigation_bar_color
        )
        updatePageColor()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScsLogger.info("AppLock", "UnlockActivity.onCreate")
        // Both arguments are zero, so the page appears with no enter or exit transition.
        overridePendingTransition(0, 0)
        adaptSystemUi()
        // The fragment is added before the launcher is told the page exists and before any
        // listener can call finish().
        setupFragment()
        UnlockPageLauncher.onUnlockPageCreated()
        AppLifecycle.getInstance().addListener(overlayObserver)
        ApiUtils.getApi(IPassportApi::class.java).registerUserSwitchListener(finishPreviousUnlockActivityOnUserSwitchSuccess)
        ApiUtils.getApi(IPassportApi::class.java).registerLogoutListener(finishUnlockActivityOnLogoutAll)

        tryRegisterFragmentLifecycleCallbacks()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val unlockFragment = findFragment()
        // Does nothing when no fragment is tagged or the tagged one is not a BaseUnLockFragment.
        unlockFragment?.onHostNewIntent()
        ScsLogger.info("AppLock", "UnlockActivity.onNewIntent")
    }

    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        val configurationContext = super.createConfigurationContext(overrideConfiguration)
        // When the language service asks to skip, the plain context is returned without recording
        // or wrapping.
        if (LanguageServiceImpl.shouldSkipHook()) {
            return configurationContext
        }
        LanguageManager.getInstance().getMonitor().record("lancet_hook_create_configuration", configurationContext)
        ComponentLogger.recordCallSite("modules/biz/security-compliance/applock/", "UnlockActivity", "75")
        com.ss.android.lark.log.Log.i("LanguageHooker", "hook createConfigurationContext")
        // Callers get LanguageManager's wrapper around the new context, not the context itself.
        return LanguageManager.getInstance().getContextWrapper().wrap(configurationContext)
    }
}
