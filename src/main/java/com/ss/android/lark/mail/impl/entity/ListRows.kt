package com.ss.android.lark.mail.impl.entity

import com.ss.android.lark.mail.impl.home.model.MailListItem

/** Ends a list whose every result is shown. */
class NoMoreResultItem : MailListItem

/** Holds a list's place while its results load. */
class PlaceholderItem : MailListItem

/** A mail label (folder): system ones such as INBOX, TRASH and SPAM, or the user's own. */
class MailLabelEntity(val id: String, val name: String)
