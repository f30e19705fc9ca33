package com.ss.android.lark.notification.setting.impl.component

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.notification.setting.impl.setting.notification_item.NotificationSettingsItemActivity
import com.ss.android.lark.setting.export.SettingItem

/**
 * The "Notifications" row of the system settings page; it opens the notification settings.
 */
class NotificationSettingItem(context: Context) : SettingItem(context) {
    override fun createView(parent: ViewGroup): View {
        val row = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false)
        row.findViewById<TextView>(android.R.id.text1).setText(R.string.Lark_NewSettings_Notifications)
        row.setOnClickListener { context.startActivity(Intent(context, NotificationSettingsItemActivity::class.java)) }
        return row
    }
}
