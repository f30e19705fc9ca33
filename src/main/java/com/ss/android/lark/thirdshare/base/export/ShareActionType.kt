package com.ss.android.lark.thirdshare.base.export

import android.content.Context

/** A share target of the share panel (an app, "send to chat", ...), one per name. */
class ShareActionType private constructor(val name: String) {
    /** The target's row: icon, title, and whether it shows. */
    class ShareItemInfo(val iconRes: Int, val titleRes: Int, val visible: Boolean)

    abstract class ShareItemClickListener(val actionType: ShareActionType) {
        abstract fun onClick(context: Context, shareEntity: ShareEntity)
    }

    var itemInfo: ShareItemInfo? = null
        private set
    var clickListener: ShareItemClickListener? = null
        private set

    fun setShareItemInfo(info: ShareItemInfo, listener: ShareItemClickListener) {
        itemInfo = info
        clickListener = listener
    }

    companion object {
        private val types = mutableMapOf<String, ShareActionType>()

        /** The target of the name; with create, made when there is none yet. */
        @JvmStatic
        fun getShareActionType(name: String, create: Boolean): ShareActionType? = synchronized(types) {
            types[name] ?: if (create) ShareActionType(name).also { types[name] = it } else null
        }
    }
}
