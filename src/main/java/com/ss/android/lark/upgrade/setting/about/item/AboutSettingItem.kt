package com.ss.android.lark.upgrade.setting.about.item

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.setting.export.SettingItem
import com.ss.android.lark.upgrade.setting.about.AboutLauncher

/** The "About" row: opens the about page. */
class AboutSettingItem(context: Context) : SettingItem(context) {
    override fun createView(parent: ViewGroup): View {
        val row = LayoutInflater.from(context).inflate(R.layout.app_b_setting_row, parent, false)
        row.findViewById<TextView>(R.id.setting_row_title).setText(R.string.app_b_about)
        row.setOnClickListener { AboutLauncher.launch(context) }
        return row
    }
}
