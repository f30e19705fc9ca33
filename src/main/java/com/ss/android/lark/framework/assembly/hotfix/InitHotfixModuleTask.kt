package com.ss.android.lark.framework.assembly.hotfix

import android.content.Context
import com.ss.android.lark.hotfix.HotfixFetcher
import java.io.File

/** The start task of the hotfix module: it gives the fetcher the folder patches go to. */
class InitHotfixModuleTask {
    fun getName() = "InitHotfixModuleTask"

    fun execute(context: Context) {
        HotfixFetcher.patchDir = File(context.filesDir, "hotfix").also { it.mkdirs() }
    }
}
