/*
 * Process-wide holder that creates one TabDataManager when the object is first accessed and shares
 * a nullable Boolean flag LiveData that starts at null.
 */
package com.ss.android.lark.maintab.launcher

import androidx.lifecycle.MutableLiveData
import com.ss.android.lark.maintab.data.TabDataManager
import com.ss.android.lark.maintab.data.TabDataManagerProvider

object TabDataManagerHolder {
    @JvmStatic
    val tabDataManager: TabDataManager = TabDataManagerProvider.provideTabDataManager()
    val flagLiveData = MutableLiveData<Boolean?>(null)
}
