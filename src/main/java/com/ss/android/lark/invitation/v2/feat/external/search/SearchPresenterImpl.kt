package com.ss.android.lark.invitation.v2.feat.external.search

import android.view.View
import com.bytedance.lark.pb.contact.v1.ContactPointUser
import com.ss.android.lark.invitation.v2.feat.external.view.InviteExternalView
import com.ss.android.lark.kacrc.R

/** The search's view side: shows the user found for a key, or that none was found, and the invitation state. */
class SearchPresenterImpl(val viewDelegate: InviteExternalView) {
    fun showSearching() {
        viewDelegate.result.visibility = View.GONE
        viewDelegate.empty.visibility = View.GONE
    }

    fun showResult(user: ContactPointUser?, key: String) {
        if (user == null) {
            viewDelegate.result.visibility = View.GONE
            viewDelegate.empty.visibility = View.VISIBLE
            viewDelegate.empty.text = viewDelegate.fragment.getString(R.string.Lark_Invitation_NoUserFound, key)
            return
        }
        viewDelegate.empty.visibility = View.GONE
        viewDelegate.result.visibility = View.VISIBLE
        viewDelegate.resultName.text = user.name
        showInvited(user.is_friend == true)
    }

    fun showInvited(invited: Boolean) {
        viewDelegate.inviteButton.isEnabled = !invited
        viewDelegate.inviteButton.setText(if (invited) R.string.Lark_Invitation_Invited else R.string.Lark_Invitation_Invite)
    }

    fun showError(message: String?) {
        viewDelegate.result.visibility = View.GONE
        viewDelegate.empty.visibility = View.VISIBLE
        viewDelegate.empty.text = message ?: viewDelegate.fragment.getString(R.string.Lark_Legacy_NetworkErrorRetry)
    }
}
