/*
 * Holds the launcher display mode as LiveData, starting at 0 until initDisplayMode measures the
 * screen. isViewAdjust reports whether the mode is 2. changeDisplayMode ignores a value equal to
 * the current one, so observers get no repeated emission.
 */
package com.ss.android.lark.maintab.launcher

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.norriren.framework.utils.UIUtils
import com.ss.android.lark.log.Log

class NavLauncherActivityViewModel : ViewModel() {
    companion object {
        private const val TAG = "TabModule_NavActivityViewModel"
    }

    private val showMode: MutableLiveData<Int> = MutableLiveData(
        0
    )
    val showModeLiveData: LiveData<Int> = showMode

    fun isViewAdjust(): Boolean {
        return showMode.value != null && showMode.value == 2
    }

    fun changeDisplayMode(model: Int) {
        if (showMode.value != null && showMode.value == model) return
        showMode.value = model
    }

    fun initDisplayMode(context: Context) {
        val width = context.resources.displayMetrics.widthPixels
        // For example, at density 2 the threshold is 1272 px, so a 1080 px wide screen gets mode 1
        // and a 1600 px screen gets mode 2.
        val minWidth = UIUtils.dp2px(context, 636f)
        Log.i(TAG, "width=$width vs $minWidth")
        if (width >= minWidth) {
            // LiveData.setValue requires the main thread, so initDisplayMode must be called from
            // it.
            showMode.value = 2
        } else {
            showMode.value = 1
        }
    }

}
