/*
 * Handles a meta change for BusinessCardsActivity. With more than one meta, a shown
 * BusinessCardsFragment is swapped back to the meta list. The watcher is then unregistered and
 * cleared, so only the first change acts.
 */
package com.ss.android.lark.mail.contact.impl.contacts_email

import com.ss.android.lark.mail.contact.entity.MailContactMeta
import com.ss.android.lark.mail.impl.core.Watchers

internal class MetaChangedRunnable(private val list: List<MailContactMeta>, private val activity: BusinessCardsActivity) : Runnable {

    override fun run() {
        if (list.size > 1) {
            if (activity.fragment is BusinessCardsFragment) {
                activity.replaceToMetaFragment()
            }
        }
        activity.mMetaChangedWatcher?.let {
            Watchers.unregister(it)
        }
        activity.mMetaChangedWatcher = null
    }
}
