package com.ss.android.lark.filedetail.impl.detail

import androidx.core.content.FileProvider

/** Shares the files taken out of an archive with the app that views them. */
class FolderFileProvider : FileProvider()
