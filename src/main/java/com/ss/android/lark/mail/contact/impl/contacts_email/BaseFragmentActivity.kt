package com.ss.android.lark.mail.contact.impl.contacts_email

/**
 * Adds nothing to the base activity and serves as the common parent of the contact activities
 * here.
 */
open class BaseFragmentActivity : com.ss.android.lark.base.fragment.BaseFragmentActivity()
