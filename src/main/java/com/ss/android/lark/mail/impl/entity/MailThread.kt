package com.ss.android.lark.mail.impl.entity

import com.ss.android.lark.mail.impl.home.model.MailListItem

/** A mail thread in a list, with the words of the query that matched it. */
open class MailThread(private val threadId: String, private val matchedTerms: List<String>) : MailListItem {
    fun getThreadId(): String = threadId

    fun getMatchedTerms(): List<String> = matchedTerms
}
