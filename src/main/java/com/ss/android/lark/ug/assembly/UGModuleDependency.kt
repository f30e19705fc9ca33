package com.ss.android.lark.ug.assembly

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.norriren.framework.callback.IGetDataCallback
import com.ss.android.lark.appcontext.applifecycle.AppLifecycle
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.log.Log
import com.ss.android.lark.passport.signinsdk_api.base.network.bizflow.BizFlowPayload
import com.ss.android.lark.passport.signinsdk_api.router.PassportStepCallback
import com.ss.android.lark.passport.signinsdk_api.router.RouterResultListener
import com.ss.android.lark.statistics.Statistics
import com.ss.android.lark.ug.dependency.IUGModuleDependency
import com.ss.android.lark.ug.onboarding.tour.page.form.StrongForceActivity
import com.ss.android.lark.utils.LarkContext
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * The UG module's dependency as the app gives it: passport steps are routed to the callbacks
 * registered for them, the registration page opens in the forced web page, and the rest is
 * recorded in the log and analytics.
 */
class UGModuleDependency : IUGModuleDependency {
    private val stepRouters = ConcurrentHashMap<String, PassportStepCallback>()

    override val passportDependency = object : IUGModuleDependency.PassportDependency {
        override fun beforeOpenOverseaRegister() = log("before open oversea register")

        override fun registerStepRouter(step: String, callback: PassportStepCallback) {
            stepRouters[step] = callback
        }

        /**
         * Hands the step to its registered callback, with the step data the payload's flow
         * carries; an unknown step routes with code -1.
         */
        override fun routeStep(step: String, payload: BizFlowPayload, listener: RouterResultListener?) {
            val router = stepRouters[step]
            if (router == null) {
                listener?.onRouterResult(-1, "no router for step $step")
            } else {
                router.onStep(AppLifecycle.getInstance().topActivity ?: LarkContext.getApplication(), payload.flow as? String, payload, listener)
            }
        }

        override fun trackFallBack(reason: String) {
            Statistics.sendEvent("passport_ug_fallback", JSONObject().put("reason", reason))
        }

        override fun refreshUserInfo(callback: IGetDataCallback<*>?) = log("refresh user info")

        override fun log(message: String) {
            Log.i(TAG, message)
        }
    }

    override val profileDependency = object : IUGModuleDependency.ProfileDependency {
        override fun refreshProfile(callback: IGetDataCallback<*>?) = passportDependency.log("refresh profile")
    }

    override val feedDependency = object : IUGModuleDependency.FeedDependency {
        override fun onOnboardingClosed(from: String, loginInfo: Bundle?) {
            Statistics.sendEvent("ug_onboarding_closed", JSONObject().put("from", from))
        }
    }

    override val lang: String?
        get() = LanguageManager.getInstance().appLocale?.toLanguageTag()

    override fun openOverseaRegisterRouterUri(url: String, extras: Bundle, forced: Boolean) {
        val context = AppLifecycle.getInstance().topActivity ?: LarkContext.getApplication()
        val intent = Intent(context, StrongForceActivity::class.java).putExtra("url", url).putExtras(extras)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    private companion object {
        const val TAG = "UGModuleDependency"
    }
}
