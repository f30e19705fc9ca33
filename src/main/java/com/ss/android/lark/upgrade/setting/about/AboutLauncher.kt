package com.ss.android.lark.upgrade.setting.about

import android.app.Activity
import android.content.Context
import android.content.Intent

object AboutLauncher {
    @JvmStatic
    fun launch(context: Context) {
        val intent = Intent(context, AboutActivity::class.java)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
