/*
 * Makes sure the app holds both the microphone and camera permissions before a caller goes on, and
 * reports the result through one static callback. `launch` stores the callback and starts the
 * activity. Each `onStart` runs the check, which requests whichever permission is missing. Each
 * grant runs the check again, until both permissions are held. A denial reports false and success
 * reports true; either way `finish` clears the stored callback, so no later result reaches it.
 */
package com.ss.android.vc.common.permission

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import com.bytedance.covode.number.Covode
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.utils.UIHelper
import com.ss.android.vc.common.base.BaseActivity
import com.ss.android.vc.common.log.VcLogger
import com.ss.android.vc.common.utils.DeviceStateUtils
import com.ss.android.vc.dependency.AppContextProvider
import com.ss.android.vc.dependency.MeetingInfoProvider
import com.suite.lark.component.logger.trace.ComponentLogger

class BeforePrePermissionActivity : BaseActivity() {

    companion object {
        init {
            Covode.recordClassIndex(168464)
            Covode.recordClassIndex(168465)
        }

        /**
         * Only one caller can wait at a time: another launch, or `setPermissionCallBack`, replaces
         * the stored callback, and `finish` sets it back to null.
         */
        private var permissionCallBack: PermissionCallback? = null

        /**
         * The callback is stored before the activity starts, so it is already in place when
         * `onStart` first runs the permission check.
         */
        fun launch(context: Context?, callBack: PermissionCallback?) {
            permissionCallBack = callBack
            val intent = Intent(context, BeforePrePermissionActivity::class.java)
            context?.startActivity(intent)
        }

        fun getPermissionCallBack(): PermissionCallback? {
            return permissionCallBack
        }

        fun setPermissionCallBack(callBack: PermissionCallback?) {
            permissionCallBack = callBack
        }
    }

    /**
     * Unless the language hook is skipped, the monitor is told about the new context, and the
     * context returned has the app's language applied by the language service.
     */
    override fun createConfigurationContext(configuration: Configuration): Context {
        val context = super.createConfigurationContext(configuration)
        if (LanguageServiceImpl.shouldSkipLanguageHook()) {
            return context
        }
        LanguageManager.getInstance().getLanguageMonitor().onContextHooked("lancet_hook_create_configuration", context)
        ComponentLogger.record("", "BeforePrePermissionActivity", "75")
        Log.i("LanguageHooker", "hook createConfigurationContext")
        return LanguageManager.getInstance().getLanguageService().updateContextLanguage(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window has no title and an empty `View` as its content, so the activity itself shows
        // nothing of its own beyond the permission requests.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(View(this))
    }

    override fun onStart() {
        super.onStart()
        // The check runs on every start, not just on create, so coming back to the activity checks
        // both permissions again.
        requestPermissionIfNeed()
    }

    override fun onStop() {
        super.onStop()
        // The pre-draw pass on the decor view is forced only when the optimizer holds a context
        // and the API level is at least 21.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    // Any `Throwable` from the forced pre-draw is swallowed, so `onStop` never
                    // fails because of it.
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (e: Throwable) {
                }
            }
        }
    }

    // Asks for the microphone first, then the camera; reports success once both are granted.
    fun requestPermissionIfNeed() {
        // Example: if the mic is missing, it is asked for first; a grant comes back here, and with
        // the camera missing the camera is asked for next; a second grant comes back again and
        // reports true.
        if (DeviceStateUtils.hasRecordAudioPermission(this)) {
            if (DeviceStateUtils.hasCameraPermission(this)) {
                // The callback must be called before `finish`, because `finish` sets the stored
                // callback to null.
                permissionCallBack?.permissionGranted(true)
                finish()
            } else {
                requestCameraPermission()
            }
        } else {
            requestRecordPermission()
        }
    }

    /**
     * The denied-access text and the rationale text, which has the app name filled into its
     * braces, both come from string resources. The anonymous callback sends the result back into
     * the shared check.
     */
    private fun requestCameraPermission() {
        EasyPermissions.requestPermission(null, null, this,
                "android.permission.CAMERA",
                AppContextProvider.getAppContext().getString(R.string.View_VM_AccessToCameraDenied),
                UIHelper.mustacheFormat(R.string.View_VM_NeedsCameraAppNameBraces,
                        "appName", MeetingInfoProvider.getAppInfoDependency()?.getAppName()),
                object : PermissionCallback {
                    init {
                        Covode.recordClassIndex(168466)
                    }

                    override fun permissionGranted(granted: Boolean) {
                        // On a grant, both permissions are checked again rather than reporting
                        // success here, since the microphone is checked as well.
                        if (granted) {
                            requestPermissionIfNeed()
                        } else {
                            permissionCallBack?.permissionGranted(false)
                            finish()
                        }
                    }
                }, EasyPermissions.Source.LAUNCH_LIVE,
                "before_pre"
        )
    }

    /**
     * This mirrors the camera request, but for `RECORD_AUDIO` with the microphone strings, and it
     * is always the first request made when the mic is missing.
     */
    private fun requestRecordPermission() {
        EasyPermissions.requestPermission(null, null, this,
                "android.permission.RECORD_AUDIO",
                AppContextProvider.getAppContext().getString(R.string.View_VM_AccessToMicDenied),
                UIHelper.mustacheFormat(R.string.View_G_NeedsMicAppNameBraces,
                        "appName", MeetingInfoProvider.getAppInfoDependency()?.getAppName()),
                object : PermissionCallback {
                    init {
                        Covode.recordClassIndex(168467)
                    }

                    override fun permissionGranted(granted: Boolean) {
                        if (granted) {
                            requestPermissionIfNeed()
                        } else {
                            permissionCallBack?.permissionGranted(false)
                            finish()
                        }
                    }
                }, EasyPermissions.Source.LAUNCH_LIVE,
                "before_pre"
        )
    }

    override fun finish() {
        VcLogger.info("BeforePrePermissionActivity", "[finish]", "")
        // Clearing the static callback here means every exit path drops the caller's reference,
        // and any later result is not delivered.
        permissionCallBack = null
        super.finish()
    }

    /**
     * Returning false keeps this activity out of the pad-specific UI handling in `BaseActivity`.
     */
    override fun needPadUI(): Boolean {
        return false
    }
}
