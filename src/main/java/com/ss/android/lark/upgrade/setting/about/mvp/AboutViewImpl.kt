package com.ss.android.lark.upgrade.setting.about.mvp

import android.view.View
import android.widget.TextView
import com.ss.android.lark.kacrc.R

/** The about page: the app's name and version, the user, and the automatic-update setting. */
class AboutViewImpl {
    private var root: View? = null

    fun bind(root: View) {
        this.root = root
    }

    fun show(appName: String, version: String, user: String, autoUpgrade: Boolean, language: String) {
        val root = root ?: return
        root.findViewById<TextView>(R.id.about_app_name).text = appName
        root.findViewById<TextView>(R.id.about_version).text = root.context.getString(R.string.app_b_about_version, version)
        root.findViewById<TextView>(R.id.about_detail).text =
            root.context.getString(if (autoUpgrade) R.string.app_b_about_auto_upgrade_on else R.string.app_b_about_auto_upgrade_off) +
                "\n" + user + " · " + language
    }

    fun unbind() {
        root = null
    }
}
