package com.ss.android.lark.mail.impl.search

import com.ss.android.lark.mail.impl.home.model.MailListItem

/** How many threads of a folder left out of the results (the trash, the spam) also match. */
class FolderHitItem(val folderId: String, val count: Int) : MailListItem
