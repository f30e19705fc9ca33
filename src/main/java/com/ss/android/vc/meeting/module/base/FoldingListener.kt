package com.ss.android.vc.meeting.module.base

import com.ss.android.vc.meeting.module.service.DataListener

/** Hears the folding data of the screen part it prefers. */
interface FoldingListener : DataListener {
    val preferredScreen: FoldingScreen

    fun onFoldingChanged(data: FoldingData)
}
