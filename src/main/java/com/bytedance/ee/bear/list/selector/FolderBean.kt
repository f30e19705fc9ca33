package com.bytedance.ee.bear.list.selector

/** A folder a selector opens: its kind, token (empty for a space's root), name and owner. */
data class FolderBean(
    val folderType: Int,
    val token: String,
    val name: String,
    val isShareFolder: Boolean,
    val source: String?,
    val ownerType: Int,
    val isExternal: Boolean,
    val optionFlag: Int = 0,
    val extraFlag: Int = 0
)
