package com.ss.android.lark.mail.impl.client.imap

import android.app.Activity
import android.content.Intent
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.log.Log
import com.ss.android.lark.mail.userscope.utils.MailUserServiceCollections
import com.ss.android.lark.utils.UIHelper

/**
 * Binds an IMAP account from a login page. The basic page opens the advanced one (servers by hand)
 * for a result; the advanced page hands its address and password back when the user leaves it.
 */
class ImapServerLoginPresenter(
    private val services: MailUserServiceCollections,
    private val model: ImapServerLoginModel,
    private val view: ImapServerContract.ImapServerView,
    private var activity: Activity?
) : ImapServerContract.ImapServerView.Delegate {
    fun create() {
        view.setDelegate(this)
        view.show(model.info)
    }

    fun destroy() {
        activity = null
    }

    fun getAddress(): String? = model.info.also { view.readInput(it) }.address

    fun getPassword(): String? = model.info.also { view.readInput(it) }.password

    /** What the advanced page handed back. */
    fun updateAccount(address: String?, password: String?) {
        model.info.address = address
        model.info.password = password
        view.show(model.info)
    }

    fun onBackPressed() {
        Log.i(TAG, "leave ${if (model.info.isAdvanced) "advanced" else "basic"} login")
    }

    override fun onLogin() {
        view.readInput(model.info)
        val problem = model.check()
        if (problem != null) {
            view.showError(UIHelper.getString(when (problem) {
                ImapServerLoginModel.INVALID_ADDRESS -> R.string.Mail_ThirdClient_InvalidAddress
                ImapServerLoginModel.EMPTY_PASSWORD -> R.string.Mail_ThirdClient_EnterPassword
                else -> R.string.Mail_ThirdClient_InvalidServer
            }))
            return
        }
        view.setLoading(true)
        model.bind { error ->
            view.setLoading(false)
            val page = activity ?: return@bind
            if (error != null) {
                Log.e(TAG, "bind failed: ${error.debugMsg}")
                view.showError(UIHelper.getString(R.string.Mail_ThirdClient_NetworkErrorMobile))
            } else {
                page.setResult(Activity.RESULT_OK)
                page.finish()
            }
        }
    }

    override fun onAdvancedSetting() {
        val page = activity ?: return
        view.readInput(model.info)
        val intent = Intent(page, ImapServerLoginActivity::class.java)
            .putExtra("default_provider_config", model.provider)
            .putExtra("intent_advanced_key", true)
            .putExtra("intent_rebind_key", !model.info.isFirstBind)
            .putExtra("intent_advanced_address_key", model.info.address)
            .putExtra("intent_advanced_code_key", model.info.password)
        com.ss.android.lark.passportc.convention.SessionHelper.putSession(intent, services.userSession)
        page.startActivityForResult(intent, 100)
    }

    private companion object {
        const val TAG = "ImapServerLoginPresenter"
    }
}
