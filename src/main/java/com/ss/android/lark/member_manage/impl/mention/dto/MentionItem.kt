package com.ss.android.lark.member_manage.impl.mention.dto

import android.os.Parcel
import android.os.Parcelable
import com.ss.android.lark.search.dto.info.SearchBaseInfo
import java.io.Serializable

/**
 * One row the mention panel offers: its id, its title and what picking it gives. A caller's own
 * rows (the tab config) come as plain items whose data is the picked SearchBaseInfo.
 */
open class MentionItem(val id: String, val title: String, val data: Serializable? = null) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeSerializable(data)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MentionItem> {
            override fun createFromParcel(source: Parcel) =
                MentionItem(source.readString().orEmpty(), source.readString().orEmpty(), source.readSerializable())

            override fun newArray(size: Int) = arrayOfNulls<MentionItem>(size)
        }
    }
}

/** Everyone in the chat. */
class AllPeopleMention(title: String) : MentionItem(ALL_ID, title) {
    companion object {
        const val ALL_ID = "all"
    }
}

/** A chatter, a member of the chat or not. */
class ChatterMention(id: String, title: String, val isOutChatUser: Boolean) : MentionItem(id, title)

/** A search result. */
class SearchMention(val info: SearchBaseInfo) : MentionItem(info.id, info.title.orEmpty(), info)

/** The chat the panel lists, whether @all is barred, whether counts show, and the caller's rows. */
class MentionPanelParams(
    val chatId: String,
    val isInterruptAtAll: Boolean,
    val isUserCountVisible: Boolean,
    val tabConfig: List<MentionItem>?
)
