package com.ss.android.lark.todo.impl.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.ss.android.lark.kacrc.R
import com.suite.lark.component.navroute.route.param.BundleRouteParam

/**
 * How the todo module opens its pages: as screens started from the calling fragment, with a
 * result when a request code is given.
 */
object TodoRouter {
    @JvmStatic
    fun navigate(context: Context?, fragment: Fragment, intent: Intent, param: BundleRouteParam, requestCode: Int?) {
        context ?: return
        intent.replaceExtras(param.bundle)
        when {
            requestCode != null && fragment.isAdded -> fragment.startActivityForResult(intent, requestCode)
            requestCode != null && context is Activity -> context.startActivityForResult(intent, requestCode)
            else -> context.startActivity(intent)
        }
    }

    /** A page shown inside another page's container paints its own background. */
    @JvmStatic
    fun adjustContainerView(view: View) {
        view.setBackgroundResource(R.color.bg_base)
    }
}
