/*
 * Applies preference overrides carried by crash profiles as a restart action. perform hands off to
 * modifySpValues, which reads each profile's JSON externalInfo and writes one value into either
 * the user or the global preference store. After each applied profile, the shared exceptionInfo is
 * marked expired and saved. Any failure ends the loop and reports false to the caller.
 */
package com.norriren.component.safemode.v1.restart.actions

import android.content.Context
import com.alibaba.fastjson.JSON
import com.norriren.component.safemode.v1.SafeModeManager
import com.norriren.component.safemode.v1.restart.RestartInputData
import com.ss.android.lark.log.Log
import com.ss.android.lark.sp.AbstractSharedPreferences
import com.ss.android.lark.util.share_preference.UserSP
import com.ss.android.lark.util.share_preference.GlobalSP

class RestartModifySpValueAction : RestartAction() {

    override fun getActionName() = "RestartModifySpValueAction"

    /**
     * Example: externalInfo {"spKey":"k","spType":"userSp","spValueType":"int","spValue":3} leads
     * to UserSP.putInt("k", 3). A throw from any profile stops the loop and returns false, but
     * values written for earlier profiles stay written.
     */
    private fun modifySpValues(inputData: RestartInputData, context: Context): Boolean {
        try {
            Log.i(logTag, "modify sp value onAction")
            SafeModeManager.record(actionName, exceptionInfo?.lastException?.type?.name ?: "unknown")
            crashProfiles.forEach {
                if (it.externalInfo == null) {
                    return@forEach
                }
                val sp = JSON.parseObject(it.externalInfo)
                val key = sp.getString("spKey")
                val spType = sp.getString("spType")
                val type = sp.getString("spValueType")
                // Only "userSp" selects UserSP. "globalSp", any other text and a missing spType
                // (getString gives null) all fall back to GlobalSP.
                val abstractSharedPreferences: AbstractSharedPreferences = when (spType) {
                    "userSp" -> UserSP.getInstance() as AbstractSharedPreferences
                    "globalSp" -> GlobalSP.getInstance() as AbstractSharedPreferences
                    else -> GlobalSP.getInstance() as AbstractSharedPreferences
                }
                // An unknown or missing spValueType writes the raw spValue object through
                // putJSONObject.
                when (type) {
                    "string" -> abstractSharedPreferences.putString(key, sp.getString("spValue"))
                    "int" -> abstractSharedPreferences.putInt(key, sp.getIntValue("spValue"))
                    "long" -> abstractSharedPreferences.putLong(key, sp.getLongValue("spValue"))
                    "float" -> abstractSharedPreferences.putFloat(key, sp.getFloatValue("spValue"))
                    "boolean" -> abstractSharedPreferences.putBoolean(key, sp.getBoolean("spValue"))
                    else -> abstractSharedPreferences.putJSONObject(key, sp.get("spValue"))
                }
                // Runs once per applied profile. An expiredTime of -1 lies below any current time,
                // so checks such as expiredTime <= System.currentTimeMillis() treat this info as
                // expired.
                exceptionInfo?.let {
                    it.expiredTime = -1
                    saveExceptionInfo(it)
                }
            }
            return true
        } catch (ignore: Throwable) {
            Log.e(logTag, ignore)
            return false
        }
    }

    override fun perform(inputData: RestartInputData, context: Context): Boolean {
        return modifySpValues(inputData, context)
    }
}
