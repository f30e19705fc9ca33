package com.ss.android.lark.album

import androidx.fragment.app.FragmentManager
import com.ss.android.lark.chat.entity.chat.Chat
import java.util.ArrayList

/** What the album's presenter hands back to its host page. */
object AlbumHost {
    /** Forwards the album's picked messages of a chat, one by one or merged into one. */
    interface ForwardCallback {
        fun getChildFragmentManager(): FragmentManager

        fun forwardMessages(chat: Chat, selectMessageIds: ArrayList<String>, isThread: Boolean, analyticsFrom: Int)

        fun forwardMergedMessages(chat: Chat, selectMessageIds: ArrayList<String>, isThread: Boolean, analyticsFrom: Int)
    }
}
