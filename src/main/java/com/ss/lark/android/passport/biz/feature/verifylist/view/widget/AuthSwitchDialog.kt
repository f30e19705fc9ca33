package com.ss.lark.android.passport.biz.feature.verifylist.view.widget

import android.app.Activity
import android.app.Dialog
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.lark.kacrc.R

/** The dialog that lists the other ways to verify. */
class AuthSwitchDialog(activity: Activity, adapter: AuthMethodAdapter) : Dialog(activity) {
    init {
        setContentView(R.layout.passport_auth_switch_dialog)
        findViewById<RecyclerView>(R.id.auth_switch_list).apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
        }
    }

    fun updateTitle(title: String?) {
        findViewById<TextView>(R.id.auth_switch_title).text = title
    }
}
