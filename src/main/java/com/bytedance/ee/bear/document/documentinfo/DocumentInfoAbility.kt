package com.bytedance.ee.bear.document.documentinfo

import androidx.lifecycle.MutableLiveData

/** The page's document info as it arrives, for plugins that wait for it. */
class DocumentInfoAbility {
    val state = State()

    class State {
        val liveData = MutableLiveData<DocumentInfo>()
    }
}
