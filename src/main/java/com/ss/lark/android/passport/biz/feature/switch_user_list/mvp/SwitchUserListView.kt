package com.ss.lark.android.passport.biz.feature.switch_user_list.mvp

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.passport.infra.service.PassportServiceLocator
import com.ss.lark.android.passport.biz.base.ui.CommonUiContainer
import com.ss.lark.android.passport.biz.feature.switch_user_list.mvp.SwitchUserListContract.SwitchUserListContractPresenter

/** The accounts signed in on this device, one row each (the current one marked), and the account center. */
class SwitchUserListView(private val activity: Activity, private val container: CommonUiContainer) : SwitchUserListContractPresenter {
    private var delegate: SwitchUserListContractPresenter.SwitchUserListContractView? = null

    override fun create() {
        container.findViewById<TextView>(R.id.switch_user_account_center).setOnClickListener {
            delegate?.openAccountCenter(activity)
        }
    }

    override fun destroy() {
        delegate = null
    }

    override fun setDelegate(delegate: SwitchUserListContractPresenter.SwitchUserListContractView?) {
        this.delegate = delegate
    }

    override fun refreshUsers() {
        val list = container.findViewById<LinearLayout>(R.id.switch_user_list)
        list.removeAllViews()
        val current = PassportServiceLocator.userService().foregroundUser?.userId
        PassportServiceLocator.userService().getAllUserList().forEach { user ->
            val row = TextView(activity)
            row.minHeight = (48 * activity.resources.displayMetrics.density).toInt()
            row.text = if (user.userId == current) activity.getString(R.string.app_b_switch_user_current, user.name) else user.name
            row.setOnClickListener { delegate?.switchUser(activity, user) }
            list.addView(row)
        }
    }
}
