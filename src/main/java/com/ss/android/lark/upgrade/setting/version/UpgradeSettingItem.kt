package com.ss.android.lark.upgrade.setting.version

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.norriren.component.universe_design.toast.UDToast
import com.ss.android.lark.appsetting.api.SettingManager
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.setting.export.SettingItem
import com.ss.android.lark.utils.LarkUtils

/** The "Check for updates" row: compares this version with the newest one the settings name. */
class UpgradeSettingItem(context: Context) : SettingItem(context) {
    override fun createView(parent: ViewGroup): View {
        val row = LayoutInflater.from(context).inflate(R.layout.app_b_setting_row, parent, false)
        row.findViewById<TextView>(R.id.setting_row_title).setText(R.string.app_b_check_update)
        row.setOnClickListener {
            LarkUtils.init()
            val latest = SettingManager.getInstance().get(UpgradeConfig::class.java).latestVersion
            if (latest.isNotEmpty() && isNewer(latest, LarkUtils.getVersionName())) {
                UDToast.show(context, context.getString(R.string.app_b_update_available, latest))
            } else {
                UDToast.show(context, R.string.app_b_up_to_date)
            }
        }
        return row
    }

    /** Whether latest is newer than installed, compared number by number (a missing or non-numeric one is 0). */
    private fun isNewer(latest: String, installed: String): Boolean {
        val a = latest.split('.').map { it.toIntOrNull() ?: 0 }
        val b = installed.split('.').map { it.toIntOrNull() ?: 0 }
        return ((0 until maxOf(a.size, b.size)).map { a.getOrElse(it) { 0 } - b.getOrElse(it) { 0 } }.firstOrNull { it != 0 } ?: 0) > 0
    }
}
