package com.ss.android.lark.invitation.v2.feat.external.search

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import com.bytedance.lark.pb.contact.v1.SearchUserByContactPointResponse
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.IGetDataCallback

/**
 * Searches an external user by phone number or e-mail address and invites them with the page's
 * invitation message. The last result is kept in the view model, so a new view shows it again.
 */
class InviteSearchPresenter(
    private val model: SearchViewModel,
    private val searchView: SearchViewImpl,
    private val presenter: SearchPresenterImpl
) {
    private val main = Handler(Looper.getMainLooper())
    private var inviteMsg: String? = null
    private var uniqueId: String? = null
    private var destroyed = false

    fun setInviteMsg(msg: String?) {
        inviteMsg = msg
    }

    fun setUniqueId(id: String?) {
        uniqueId = id
    }

    fun create() {
        val view = presenter.viewDelegate
        view.searchButton.setOnClickListener { search(view.input.text.toString().trim()) }
        view.pickContact.setOnClickListener {
            view.fragment.startActivityForResult(Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), REQUEST_PICK_CONTACT)
        }
        view.inviteButton.setOnClickListener { invite() }
        val key = model.getSearchKey()
        if (key != null) {
            view.input.setText(key)
            presenter.showResult(model.getSearchUserByContactPointResponse()?.users?.firstOrNull(), key)
        }
    }

    fun search(key: String) {
        if (key.isEmpty()) return
        presenter.showSearching()
        searchView.search(key, object : IGetDataCallback<SearchUserByContactPointResponse> {
            override fun onSuccess(data: SearchUserByContactPointResponse?) = onMain {
                model.saveSearchResult(key, data)
                presenter.showResult(data?.users?.firstOrNull(), key)
            }

            override fun onError(err: ErrorResult) = onMain { presenter.showError(err.displayMsg) }
        })
    }

    private fun invite() {
        val key = model.getSearchKey() ?: return
        val user = model.getSearchUserByContactPointResponse()?.users?.firstOrNull() ?: return
        searchView.invite(user.user_id, key, inviteMsg, uniqueId, object : IGetDataCallback<Boolean> {
            override fun onSuccess(data: Boolean?) = onMain {
                model.saveSearchResult(key, SearchUserByContactPointResponse.Builder()
                    .users(listOf(user.newBuilder().is_friend(true).build())).build())
                presenter.showInvited(true)
            }

            override fun onError(err: ErrorResult) = onMain { presenter.showError(err.displayMsg) }
        })
    }

    /** A contact picked from the phone's contacts is searched by its number. */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val uri = data?.data
        if (requestCode != REQUEST_PICK_CONTACT || resultCode != Activity.RESULT_OK || uri == null) return
        val resolver = presenter.viewDelegate.fragment.requireContext().contentResolver
        resolver.query(uri, arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val number = cursor.getString(0).replace(" ", "")
                presenter.viewDelegate.input.setText(number)
                search(number)
            }
        }
    }

    fun destroy() {
        destroyed = true
        main.removeCallbacksAndMessages(null)
    }

    private fun onMain(action: () -> Unit) {
        main.post { if (!destroyed) action() }
    }

    private companion object {
        const val REQUEST_PICK_CONTACT = 1
    }
}
