package com.bytedance.ee.bear.wikiv2.create

import com.bytedance.ee.bear.content.creation.SelectCreationMenuConfig

/** The "create" menu of the wiki: what it makes becomes a wiki node. */
object WikiCreationMenu {
    @JvmStatic
    fun getConfig() = SelectCreationMenuConfig(true)
}
