package com.bytedance.ee.bear.wikiv2.mylib

import android.content.Context
import com.bytedance.ee.bear.list.impl.LarkImpl
import com.ss.android.lark.utils.LarkContext

/** The user's personal wiki library, as the wiki home keeps its id per user. */
object MyLibraryHelper {
    private const val PREFS = "wiki_my_library"

    @JvmStatic
    fun getMyLibraryId(lark: LarkImpl): String? =
        LarkContext.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(lark.userSession.userId, null)
}
