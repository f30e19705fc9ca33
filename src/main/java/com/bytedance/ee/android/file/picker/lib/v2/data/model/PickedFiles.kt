package com.bytedance.ee.android.file.picker.lib.v2.data.model

import com.bytedance.ee.android.file.picker.lib.media.FileEntry
import javax.inject.Inject
import javax.inject.Singleton

/** The files picked so far, shared by the picker and its confirm screen. */
@Singleton
class PickedFiles @Inject constructor() {
    private val files = LinkedHashMap<String, FileEntry>()

    @Synchronized
    fun all(): List<FileEntry> = files.values.toList()

    @Synchronized
    fun contains(path: String) = files.containsKey(path)

    @Synchronized
    fun add(file: FileEntry) {
        files[file.path] = file
    }

    @Synchronized
    fun remove(path: String) {
        files.remove(path)
    }

    @Synchronized
    fun clear() = files.clear()
}
