package com.ss.android.lark.alchemy.emm

import android.content.Context
import com.alibaba.fastjson.JSON
import com.ss.android.lark.applogbridgeapi.IAppLogProxy
import com.ss.android.lark.emm.api.IEMMCallback
import com.ss.android.lark.emm.api.IEMMDependency
import com.ss.android.lark.emm.api.IEMMLogger
import com.ss.android.lark.integrator.passport.PassportApiImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.passportc.api.UserSessions
import com.ss.android.lark.utils.ApiUtils
import com.ss.android.lark.utils.LarkContext

/**
 * What the device-management client gets from the app: the server-delivered settings (a JSON
 * object under each key), the analytics device id, the signed-in user's session as the login
 * token, and the sign-out.
 */
object EmmDependencyImpl : IEMMDependency {
    private val logger = object : IEMMLogger {
        override fun e(tag: String, msg: String, t: Throwable?) = Log.e(tag, msg, t)
    }

    override fun getLogger(): IEMMLogger = logger

    override fun getConfig(group: String, key: String): Map<String, Any>? {
        val json = LarkContext.getApplication().getSharedPreferences("app_settings", Context.MODE_PRIVATE)
            .getString(key, null) ?: return null
        return JSON.parseObject(json)
    }

    override fun getDeviceId(): String? = ApiUtils.getApi(IAppLogProxy::class.java)?.getDid()

    override fun getLoginToken(appId: String, callback: IEMMCallback) {
        val token = UserSessions.getDefaultSession().session
        if (token.isNullOrEmpty()) callback.onFail("no signed-in user") else callback.onSuccess(token)
    }

    override fun logoutFeishu() {
        val session = UserSessions.getDefaultSession()
        if (session.userId.isNotEmpty()) UserSessions.setOffline(session)
        PassportApiImpl.notifyLogoutEnd(false)
    }
}
