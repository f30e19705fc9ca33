package com.ss.android.lark.picker.config

/** Searches chatters, with their filter. */
class Chatter {
    val filter = ChatterFilter()

    fun filter(init: ChatterFilter.() -> Unit) = filter.init()
}

/** Searches groups, with their filter. */
class Group {
    val filter = GroupFilter()

    fun filter(init: GroupFilter.() -> Unit) = filter.init()
}

/** What a picker searches: chatters, groups, or both; null when that kind is not searched. */
class SearcherConfig {
    var chatter: Chatter? = null
        private set
    var group: Group? = null
        private set

    fun chatter(enabled: Boolean = true, init: Chatter.() -> Unit) {
        chatter = if (enabled) Chatter().apply(init) else null
    }

    fun group(enabled: Boolean = true, init: Group.() -> Unit) {
        group = if (enabled) Group().apply(init) else null
    }
}
