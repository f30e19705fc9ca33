package com.ss.android.lark.mail.impl.entity

/**
 * A thread found by search: its subject (title), senders (summary) and the text around the match
 * (hit), with where it was found.
 */
class SearchRet(
    threadId: String,
    matchedTerms: List<String>,
    private val titleInfo: CharSequence?,
    private val summaryInfo: CharSequence?,
    private val hitInfo: CharSequence,
    private val extra: Extra
) : MailThread(threadId, matchedTerms) {
    /** Which search found the thread, and at which place of its results. */
    class Extra(val searchId: String, val position: Int, val remote: Boolean)

    fun getTitleInfo(): CharSequence? = titleInfo

    fun getSummaryInfo(): CharSequence? = summaryInfo

    fun getHitInfo(): CharSequence = hitInfo

    fun getExtra(): Extra = extra
}
