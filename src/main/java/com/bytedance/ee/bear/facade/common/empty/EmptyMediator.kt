package com.bytedance.ee.bear.facade.common.empty

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import java.io.IOException

/**
 * Shows the content or the empty view as a list's first load goes: loading, failed (network lost
 * for an IOException), nothing loaded, or content.
 */
class EmptyMediator(
    private val context: Context,
    private val owner: LifecycleOwner,
    private val emptyView: EmptyView,
    private val content: View
) {
    val stateObserver = Observer<LoadState> { state ->
        when {
            state.status == LoadState.LOADING -> show(0)
            state.status == LoadState.FAILED -> show(if (state.error is IOException) 4 else 3)
            state.empty -> show(1)
            else -> {
                emptyView.visibility = View.GONE
                content.visibility = View.VISIBLE
            }
        }
    }

    private fun show(key: Int) {
        content.visibility = View.GONE
        emptyView.show(key)
    }
}
