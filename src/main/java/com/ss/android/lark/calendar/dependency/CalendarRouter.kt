package com.ss.android.lark.calendar.dependency

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.ss.android.lark.passportc.convention.SessionHelper
import com.ss.android.lark.passportc.entity.UserSession
import java.io.Serializable

/** Opens the calendar's pages: a route names the page, carries its extras and its user. */
class CalendarRouter {
    fun target(page: Class<out Activity>) = Route(page)

    fun build(page: Class<out Activity>) = Route(page)

    class Route(private val page: Class<out Activity>) {
        private val intent = Intent()

        fun putSerializable(key: String, value: Serializable?) = apply { intent.putExtra(key, value) }

        fun withSerializable(key: String, value: Serializable?) = putSerializable(key, value)

        fun withString(key: String, value: String?) = apply { intent.putExtra(key, value) }

        /** The page works for this user; without one, for the user of the context it opens from. */
        fun userSession(session: UserSession?) = apply { session?.let { SessionHelper.putSession(intent, it) } }

        fun navigate(context: Context) {
            context.startActivity(intentFor(context).apply { if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
        }

        /** From an Activity its result comes back to it; from another context the page just opens. */
        fun startForResult(context: Context, requestCode: Int) {
            if (context is Activity) context.startActivityForResult(intentFor(context), requestCode) else navigate(context)
        }

        private fun intentFor(context: Context): Intent = Intent(context, page).putExtras(intent).also {
            if (!it.hasExtra(SessionHelper.KEY_USER_SESSION)) SessionHelper.putSession(it, context)
        }
    }
}
