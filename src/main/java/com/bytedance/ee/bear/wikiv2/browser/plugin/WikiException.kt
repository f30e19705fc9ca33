package com.bytedance.ee.bear.wikiv2.browser.plugin

import android.content.Context
import com.bytedance.ee.bear.contract.route.parcelable.WikiInfo
import com.ss.android.lark.kacrc.R

/** A wiki node that cannot be opened. */
class WikiException(message: String) : Exception(message) {
    companion object {
        /** Throws when there is no node info, or the node has no document (deleted or not visible). */
        @JvmStatic
        @Throws(WikiException::class)
        fun validate(context: Context, info: WikiInfo?) {
            if (info == null || info.objToken.isNullOrEmpty()) {
                throw WikiException(context.getString(R.string.Doc_Wiki_NodeNotFound))
            }
        }
    }
}
