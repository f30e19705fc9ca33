package com.ss.android.lark.passport.infra.service

import android.content.Context
import com.bytedance.lark.pb.basic.v1.Command
import com.ss.android.lark.appcontext.applifecycle.AppLifecycle
import com.ss.android.lark.applogbridgeapi.IAppLogProxy
import com.ss.android.lark.passport.base.core.log.PassportLog
import com.ss.android.lark.passport.base.core.storage.kv.PassportDidCache
import com.ss.android.lark.passport.infra.entity.SwitchEntity
import com.ss.android.lark.passport.infra.network.PassportNetwork
import com.ss.android.lark.passport.signinsdk_api.account.User
import com.ss.android.lark.passport.signinsdk_api.feature.listener.userswitch.UserSwitchSuccessEvent
import com.ss.android.lark.passport.signinsdk_api.interfaces.DeviceIdProvider
import com.ss.android.lark.passportc.api.UserSessions
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.utils.ApiUtils
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.IGetDataCallback
import org.json.JSONArray
import org.json.JSONObject

/** The passport's services. */
object PassportServiceLocator {
    /** The users signed in on this device; signing in and out goes through UserSessions. */
    object UserService {
        private val users = LinkedHashMap<String, User>()

        /** A sign-in flow's end: the user is kept and brought to the foreground. */
        fun signIn(user: User) {
            synchronized(users) { users[user.userId] = user }
            UserSessions.setOnline(UserSession(user.userId, user.session))
        }

        fun getAllUserList(): List<User> = synchronized(users) { users.values.toList() }

        val foregroundUser: User?
            get() = synchronized(users) { users[UserSessions.getDefaultSession().userId] }

        /** Signs every user out on this device. */
        fun removeAllUsers() {
            val all = synchronized(users) { users.values.toList().also { users.clear() } }
            all.forEach { UserSessions.setOffline(UserSession(it.userId, it.session)) }
        }

        fun switchUser(context: Context, entity: SwitchEntity, callback: IGetDataCallback<UserSwitchSuccessEvent>) {
            val user = entity.user?.let { synchronized(users) { users[it.userId] } }
            if (user == null) {
                callback.onError(ErrorResult(-1, "", "user ${entity.user?.userId} is not signed in here"))
                return
            }
            PassportLog.info("PassportUserService", "switch to ${user.userId} (${entity.reason})")
            UserSessions.setOnline(UserSession(user.userId, user.session))
            callback.onSuccess(UserSwitchSuccessEvent())
        }
    }

    /** Sign-outs the passport server is told of; it revokes the users' sessions. */
    object OfflineLogoutTaskService {
        fun appendAllUserToOfflineLogoutTask(users: List<User>) {
            if (users.isEmpty()) return
            val sessions = JSONArray()
            users.forEach { sessions.put(JSONObject().put("user_id", it.userId).put("session", it.session)) }
            PassportNetwork.post<Any>("/accounts/logout/offline", JSONObject().put("users", sessions), null)
        }
    }

    /** The device ids the passport keeps. */
    object DidCacheService {
        private const val KEY_DID = "did"

        /** The device id this install had before; the register's own when none was kept. */
        fun getOldDeviceCacheDidMsg(): String =
            PassportDidCache.getDefault().getString(KEY_DID, null) ?: deviceId()

        fun clearAllPassportDidCache() = PassportDidCache.getDefault().remove(KEY_DID)
    }

    object DeviceInfoService {
        /** Drops the client core's device info, so the next start registers anew; true when done. */
        fun clearDeviceInfo(): Boolean = PassportNetwork.sendCore(Command.CLEAR_DEVICE_INFO)
    }

    /** The passport's own state. */
    object PassportState {
        val existActivityNumber: Int get() = AppLifecycle.getInstance().activityCount

        /** The FIDO SDK logs in develop builds. */
        val isEnableDebug: Boolean get() = com.norriren.framework.utils.DevEnvUtil.isDevelopPackage(com.ss.android.lark.utils.LarkContext.getApplication())
    }

    interface PassportUserApi {
        val currentUser: User?
    }

    private fun deviceId(): String = ApiUtils.getApi(IAppLogProxy::class.java)?.getDid().orEmpty()

    private val deviceIdProvider = object : DeviceIdProvider {
        override fun getDeviceId(): String = deviceId()
    }

    @JvmStatic fun userService() = UserService
    @JvmStatic fun getUserService() = UserService
    @JvmStatic fun offlineLogoutTaskService() = OfflineLogoutTaskService
    @JvmStatic fun didCacheService() = DidCacheService
    @JvmStatic fun deviceInfoService() = DeviceInfoService
    @JvmStatic fun mainWindowLauncher(): MainWindowLauncher = AppMainWindowLauncher
    @JvmStatic fun getService() = PassportState
    @JvmStatic fun get() = PassportState

    @JvmStatic
    fun passportUserApi(): PassportUserApi? = object : PassportUserApi {
        override val currentUser: User? get() = UserService.foregroundUser
    }

    @JvmStatic
    fun <T> getService(type: Class<T>): T = type.cast(
        when (type) {
            MainWindowLauncher::class.java -> AppMainWindowLauncher
            DeviceIdProvider::class.java -> deviceIdProvider
            else -> throw IllegalArgumentException("no passport service $type")
        }
    )!!
}
