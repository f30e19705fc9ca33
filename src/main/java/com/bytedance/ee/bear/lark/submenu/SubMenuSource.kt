package com.bytedance.ee.bear.lark.submenu

/** The rows above a docs home page's tabs, each with its place (lowest first). */
interface SubMenuSource {
    fun getMenuItemMap(): MutableMap<MenuItemKey, Int>
}
