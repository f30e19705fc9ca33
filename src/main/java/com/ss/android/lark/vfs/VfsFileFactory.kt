package com.ss.android.lark.vfs

import java.io.File

/** The app's files by path. */
class VfsFileFactory private constructor() {
    fun create(path: String): File = File(path)

    companion object {
        @JvmStatic
        val instance = VfsFileFactory()
    }
}
