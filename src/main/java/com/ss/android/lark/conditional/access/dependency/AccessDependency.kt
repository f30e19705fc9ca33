package com.ss.android.lark.conditional.access.dependency

import android.app.Activity
import android.content.Context
import com.bytedance.lark.pb.basic.v1.Command
import com.bytedance.lark.pb.security.v1.ConditionalAccessState
import com.ss.android.lark.conditional.access.dependency.passport.LogoutListener
import com.ss.android.lark.conditional.access.dependency.passport.PassportDependency
import com.ss.android.lark.device.management.declare.ui.DeviceDeclareActivity
import com.ss.android.lark.integrator.passport.PassportApiImpl
import com.ss.android.lark.log.trace.TraceSession
import com.ss.android.lark.passport.signinsdk_api.feature.listener.userswitch.UserSwitchListener
import com.ss.android.lark.passport_api.IPassportApi
import com.ss.android.lark.passportc.api.UserSessions
import com.ss.android.lark.passportc.convention.SessionHelper
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.sdk.SdkSender
import com.ss.android.lark.utils.ApiUtils
import dagger.Module
import dagger.Provides
import io.reactivex.Single
import java.io.IOException

/** What the conditional-access module needs from the rest of the app. */
interface AccessDependency {
    fun getPassportDependency(): PassportDependency

    fun getDeviceService(): DeviceService
}

/** The device management module as the security-policy dialogs use it. */
interface DeviceService {
    /** Whether this device passes the policy's device authentication. */
    fun startDeviceAuthentication(trace: TraceSession?): Single<Boolean>

    fun openDeclarePage(context: Context, session: UserSession)
}

/** The app's side: the passport and the device management module of this app. */
class AccessDependencyImpl : AccessDependency {
    private val passport = object : PassportDependency {
        private val api get() = ApiUtils.getApi(IPassportApi::class.java)

        override fun registerUserSwitchListener(listener: UserSwitchListener) = api.registerUserSwitchListener(listener)

        override fun unregisterUserSwitchListener(listener: UserSwitchListener) = api.unregisterUserSwitchListener(listener)

        /** The app holds no other account to switch to: the switch ends as failed. */
        override fun switchUser(activity: Activity) = PassportApiImpl.notifyUserSwitched(false)

        override fun logout(activity: Activity, listener: LogoutListener) {
            val session = SessionHelper.getSession(activity)
            if (session == UserSessions.absent()) {
                listener.onLogoutError()
                return
            }
            UserSessions.setOffline(session)
            PassportApiImpl.notifyLogoutEnd(false)
            listener.onLogoutSuccess()
        }

        override fun isPassportActivity(activity: Activity) = activity.javaClass.name.contains(".passport.")
    }

    private val device = object : DeviceService {
        override fun startDeviceAuthentication(trace: TraceSession?): Single<Boolean> = Single.fromCallable {
            val response = SdkSender.sendRequest(Command.GET_CONDITIONAL_ACCESS_STATE, ConditionalAccessState.Builder()) {
                ConditionalAccessState.ADAPTER.decode(it).device_authenticated == true
            }
            response.error?.let { throw IOException(it.toString()) }
            response.data
        }

        override fun openDeclarePage(context: Context, session: UserSession) =
            DeviceDeclareActivity.startUi(context, session, "", null)
    }

    override fun getPassportDependency() = passport

    override fun getDeviceService() = device
}

/** Provides the module's dependency to the pages it injects (installed in the app's locator). */
@Module
object ConditionalAccessModule {
    @Provides
    @JvmStatic
    fun provideDependency(): AccessDependency = com.ss.android.lark.conditional.access.AccessServiceLocator.instance.getDependency()
}
