package com.ss.android.lark.openplatform.common.file

/** A file of a mini app, by its path in the mini app's file system. */
data class TTFile(val path: String)
