package com.ss.android.lark.mail.impl.client.imap

import com.ss.android.lark.mail.impl.entity.ImapServerInfo

interface ImapServerContract {
    /** A login page: the address, password and (on the advanced page) the servers the user typed. */
    interface ImapServerView {
        fun setDelegate(delegate: Delegate)

        /** Fills the fields; the servers come from the provider's defaults unless the info has its own. */
        fun show(info: ImapServerInfo)

        fun readInput(info: ImapServerInfo)

        fun showError(message: String?)

        fun setLoading(loading: Boolean)

        interface Delegate {
            fun onLogin()

            fun onAdvancedSetting()
        }
    }
}
