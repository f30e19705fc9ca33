package com.ss.android.lark.mail.impl.search.filter

/** Narrows a search to the threads under one label (folder), such as the trash or spam. */
class SearchFilter(val labelId: String)
