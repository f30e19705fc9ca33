package com.ss.android.lark.team.feed.dependency

import android.widget.TextView
import com.ss.android.lark.team.api.entity.TeamChat

/** How the feed shows a chat's row in team lists. */
class FeedUIDependency {
    fun bindTitle(title: TextView, chat: TeamChat) {
        title.text = chat.name
    }
}
