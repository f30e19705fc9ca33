package com.ss.android.lark.filedetail.impl.folder.manage.service

import com.ss.android.lark.filedetail.impl.folder.manage.entity.FolderInfo

/** The content of the folders opened so far, by folder key. */
object FolderStore {
    private val folders = mutableMapOf<String, FolderInfo>()

    fun get(key: String): FolderInfo? = folders[key]

    fun put(key: String, info: FolderInfo) {
        folders[key] = info
    }

    fun putAll(infos: Map<String, FolderInfo>) = folders.putAll(infos)
}
