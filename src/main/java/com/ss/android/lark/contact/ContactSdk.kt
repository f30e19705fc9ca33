package com.ss.android.lark.contact

import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.norriren.framework.callback.IGetDataCallback
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.passportc.api.UserSessions

/** What the contact module gets from the rest of the app: the signed-in user, growth banners. */
class ContactSdk private constructor() {
    interface LoginDependency {
        fun getCurrentUserId(): String
    }

    interface UGDependency {
        /** The banner that invites the user to bring colleagues in. */
        fun fetchContactInviteBanner(activity: ComponentActivity, callback: IGetDataCallback<View>)
    }

    private val login = object : LoginDependency {
        override fun getCurrentUserId(): String = UserSessions.getDefaultSession().userId
    }

    private val ug = object : UGDependency {
        override fun fetchContactInviteBanner(activity: ComponentActivity, callback: IGetDataCallback<View>) {
            val banner = TextView(activity)
            banner.gravity = Gravity.CENTER_VERTICAL
            val pad = (16 * activity.resources.displayMetrics.density).toInt()
            banner.setPadding(pad, pad, pad, pad)
            banner.setText(R.string.app_b_contact_invite_banner)
            callback.onSuccess(banner)
        }
    }

    fun getLoginDependency(): LoginDependency = login

    fun getUGDependency(): UGDependency = ug

    companion object {
        private val INSTANCE = ContactSdk()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
