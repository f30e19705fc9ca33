package com.norriren.component.dybrid.h5core.core.impl

import android.app.Activity
import android.content.Intent
import com.norriren.component.dybrid.h5api.H5Api
import com.norriren.component.dybrid.h5api.api.H5Context
import com.norriren.component.dybrid.h5api.api.H5Params
import com.ss.android.lark.authorization.AuthorizationWebActivity

/** The H5 container service: shows the page in the app's plain web page. */
class H5ServiceImpl : H5Api {
    override fun startH5Page(context: H5Context, params: H5Params) {
        val url = params.bundle.getString("u") ?: return
        val intent = Intent(context.context, AuthorizationWebActivity::class.java).putExtra("url", url)
        // Started from the application context, the page needs a task of its own.
        if (context.context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.context.startActivity(intent)
    }
}
