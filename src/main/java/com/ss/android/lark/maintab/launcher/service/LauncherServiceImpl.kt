package com.ss.android.lark.maintab.launcher.service

import com.ss.android.lark.log.Log
import com.ss.android.lark.passportc.accessor.PassportAccessor
import com.ss.android.lark.passportc.api.PassportApi
import com.ss.android.lark.passportc.entity.UserStatusEvent

class LauncherServiceImpl(private val passport: PassportApi, private val accessor: PassportAccessor) : LauncherService {
    override fun getPassport(): PassportApi = passport

    override fun afterUserOffline(userStatusEvent: UserStatusEvent) {
        Log.i("TabModule_LauncherService", "user ${accessor.getUserId()} offline")
    }
}
