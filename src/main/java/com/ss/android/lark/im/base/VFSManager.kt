package com.ss.android.lark.im.base

import java.io.File

/** The IM's file access: a path the app keeps becomes the file to read. */
class VFSManager private constructor() {
    fun getFile(path: String): File = File(path)

    companion object {
        private val INSTANCE = VFSManager()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
