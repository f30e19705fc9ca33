/*
 * View model that mirrors tab info from the shared TabDataManager into its own LiveData,
 * registering a forwarding observer at construction. Nothing here removes that observer except
 * unInit, so callers must call it.
 */
package com.ss.android.lark.maintab.launcher

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.ss.android.lark.maintab.data.TabDataManager
import com.ss.android.lark.maintab.entity.TabInfo

open class TabInfoViewModel : ViewModel() {
    val tabDataManager: TabDataManager = TabDataManagerHolder.tabDataManager
    val tabInfoUpdate = MutableLiveData<TabInfo>()

    private val tabInfoChangeListener = object : Observer<TabInfo> {
        override fun onChanged(t: TabInfo?) {
            // Each value, null included, is forwarded unchanged.
            tabInfoUpdate.value = t
        }
    }

    init {
        tabDataManager.addTabInfoObserver(tabInfoChangeListener)
    }

    fun unInit() {
        tabDataManager.removeTabInfoObserver(tabInfoChangeListener)
    }
}
