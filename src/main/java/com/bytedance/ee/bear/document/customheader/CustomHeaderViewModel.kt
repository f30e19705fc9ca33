package com.bytedance.ee.bear.document.customheader

import androidx.lifecycle.ViewModel

/** The custom header's state: who hears its items' clicks. */
class CustomHeaderViewModel : ViewModel() {
    fun interface Delegate {
        fun onItemClick(id: String, extra: String)
    }

    var delegate: Delegate? = null
}
