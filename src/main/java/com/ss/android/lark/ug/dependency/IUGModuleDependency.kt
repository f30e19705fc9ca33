package com.ss.android.lark.ug.dependency

import android.os.Bundle
import com.norriren.framework.callback.IGetDataCallback
import com.ss.android.lark.passport.signinsdk_api.base.network.bizflow.BizFlowPayload
import com.ss.android.lark.passport.signinsdk_api.router.PassportStepCallback
import com.ss.android.lark.passport.signinsdk_api.router.RouterResultListener

/** What the onboarding (UG) module needs from the rest of the app. */
interface IUGModuleDependency {
    val passportDependency: PassportDependency
    val profileDependency: ProfileDependency
    val feedDependency: FeedDependency

    /** The app's language tag, for the pages the module opens. */
    val lang: String?

    /** Opens the oversea registration page; forced pages cannot be left by back. */
    fun openOverseaRegisterRouterUri(url: String, extras: Bundle, forced: Boolean)

    interface PassportDependency {
        fun beforeOpenOverseaRegister()
        fun registerStepRouter(step: String, callback: PassportStepCallback)
        fun routeStep(step: String, payload: BizFlowPayload, listener: RouterResultListener?)
        fun trackFallBack(reason: String)
        fun refreshUserInfo(callback: IGetDataCallback<*>?)
        fun log(message: String)
    }

    interface ProfileDependency {
        fun refreshProfile(callback: IGetDataCallback<*>?)
    }

    interface FeedDependency {
        fun onOnboardingClosed(from: String, loginInfo: Bundle?)
    }
}
