/*
 * Runs a two-step PIN entry flow for the app lock. A setting fragment collects the PIN, and once
 * the view model's pin is set a confirm fragment is added on top of it. When the confirmation
 * arrives, the two entries are compared and, if they match, hashed. In lean mode the hash is saved
 * through the lock store first; otherwise it goes straight into the setting view model. The launch
 * type extra picks the toast and lock-state change, and the activity finishes with RESULT_OK, or
 * RESULT_CANCELED if the store save reports an error.
 */
package com.ss.android.lark.applock.settings.ui

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.norriren.component.universe_design.toast.UDToast
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.IGetDataCallback
import com.norriren.framework.utils.DateFormatUtil
import com.ss.android.lark.applock.AppLockManager
import com.ss.android.lark.applock.state.AppLockStateManager
import com.ss.android.lark.applock.settings.viewmodel.AppLockSettingViewModel
import com.ss.android.lark.applock.settings.viewmodel.PinSettingViewModel
import com.ss.android.lark.applock.util.AppLockSpHelper
import com.ss.android.lark.applock.util.AppLockUtils
import com.ss.android.lark.applock.util.PinHasher
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.security.compliance.infra.log.ScsLogger
import com.suite.lark.component.logger.trace.ComponentLogger
import dagger.hilt.android.AndroidEntryPoint
import java.util.Date
import kotlinx.coroutines.launch

@AndroidEntryPoint
class PinSettingActivity : BaseActivity() {

    private val settingViewModel: AppLockSettingViewModel by viewModels()
    private val pinViewModel: PinSettingViewModel by viewModels()

    /**
     * type:
     *      通过设置页面点击开启锁屏,   type = enroll
     *      设置页面点击修改密码 ,  type = modify
     */
    private var settingType: String? = null

    /**
     * extractParams must run before the observers are attached, so that settingType is already
     * known when a confirmed PIN is handled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColorResource(R.color.bg_body)
        extractParams()
        showSettingFragment()
        observerData()
    }


    private fun extractParams() {
        settingType = intent.getStringExtra(KEY_SETTING_TYPE)
    }

    private fun observerData() {
        // Any non-null pin pushes the confirm fragment, so each new pin value adds another
        // fragment.
        pinViewModel.pin.observe(this) {
            if (it != null) {
                showConfirmFragment()
            }
        }

        pinViewModel.confirmPin.observe(this) {
            if (it != null) {
                handleConfirmPin()
            }
        }

        settingViewModel.requestData()
    }

    /**
     * Only the current day, formatted yyyy-MM-dd, is persisted under this key; the millisecond
     * timestamp goes to the log alone.
     */
    private fun recordLoginTimeNoPasswordTimeStamp() {
        ScsLogger.log("AppLock", "recordLoginTimeNoPasswordTimeStamp: ${System.currentTimeMillis()}")
        AppLockSpHelper.get().putString(
            "sp_app_lock_lean_mode_enter_password_success_prompt_day",
            DateFormatUtil.format(Date(), "yyyy-MM-dd")
        )
    }

    /**
     * Uses replace, so this fragment clears anything already in the content container. It gets the
     * intent extras, including KEY_SETTING_TYPE.
     */
    private fun showSettingFragment() {
        PinSettingFragment().apply {
            arguments = intent.extras
        }.also {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, it, FRAGMENT_TAG_SETTING)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Returns at once if either value is null. Both are turned into lists so that the check
     * compares contents element by element, not references.
     */
    fun handleConfirmPin() {
        val pin = pinViewModel.pin.value?.toList() ?: return
        val confirmPin = pinViewModel.confirmPin.value?.toList() ?: return
        lifecycleScope.launch {
            val realPin = if (pin != confirmPin) {
                // On a mismatch only a toast is shown. The confirm fragment stays and nothing is
                // saved.
                AppLockUtils.showToast(this@PinSettingActivity, R.string.Lark_Screen_InconsistentReenter)
                return@launch
            } else {
                PinHasher.hash(pin)
            }

            // In lean mode the store save must succeed before local data changes. On error the
            // activity cancels and closes, leaving the setting view model untouched.
            if (AppLockManager.instance().dataService().lockStore().isLeanModeEnabled()) {
                AppLockManager.instance().dataService().lockStore().saveLockData(true, realPin, object : IGetDataCallback<Boolean> {
                    override fun onSuccess(result: Boolean?) {
                        updateLocalLockData(realPin)
                    }

                    override fun onError(err: ErrorResult) {
                        setResult(Activity.RESULT_CANCELED)
                        finish()
                    }
                })
            } else {
                updateLocalLockData(realPin)
            }
        }
    }

    /**
     * Uses add rather than replace, so the setting fragment stays underneath the confirm fragment.
     */
    fun showConfirmFragment() {
        PinConfirmFragment().apply {
            arguments = intent.extras
        }.also {
            supportFragmentManager.beginTransaction()
                    .add(android.R.id.content, it, FRAGMENT_TAG_CONFIRM)
                    .commitAllowingStateLoss()
        }
    }

    /**
     * Marks the lock as enabled and keeps only the hashed PIN. A settingType other than "enroll"
     * or "modify", including null, skips the toast and the lock-state change but still returns
     * RESULT_OK.
     */
    fun updateLocalLockData(realPin: String) {
        settingViewModel.updateData {
            it.copy(enable = true, pinData = realPin)
        }

        when(settingType) {
            "enroll" -> {
                UDToast.show(applicationContext, R.string.Lark_Screen_ScreenProtectionOn)
                AppLockStateManager.setLockEnabled(true)
                //锁屏时间戳
                recordLoginTimeNoPasswordTimeStamp()
            }
            "modify" -> {
                UDToast.show(applicationContext, R.string.Lark_Screen_DigitalCodeModifySuccess)
                //修改密码时清除原来的锁屏状态
                AppLockStateManager.clearLock()
                recordLoginTimeNoPasswordTimeStamp()
            }
        }
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * When the hook is disabled the plain configuration context is returned. Otherwise the context
     * is recorded in the hook registry and the hooked context is returned.
     */
    override fun createConfigurationContext(configuration: Configuration): Context {
        val context = super.createConfigurationContext(configuration)
        if (LanguageServiceImpl.isHookDisabled()) {
            return context
        }
        LanguageManager.instance().hookRegistry().record("lancet_hook_create_configuration", context)
        ComponentLogger.report("modules/biz/security-compliance/applock/", "PinSettingActivity", "75")
        Log.i("LanguageHooker", "hook createConfigurationContext")
        return LanguageManager.instance().configurationHook().hook(context)
    }

    companion object {
        /**
         * Its value is read in extractParams and matched against "enroll" or "modify".
         */
        internal const val KEY_SETTING_TYPE = "key_setting_type"
        private const val FRAGMENT_TAG_SETTING = "setting"
        private const val FRAGMENT_TAG_CONFIRM = "confirm"
    }

    override fun onStop() {
        super.onStop()
        // The pre-draw dispatch runs only when the optimizer holds a context, and any throwable it
        // raises is ignored.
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
