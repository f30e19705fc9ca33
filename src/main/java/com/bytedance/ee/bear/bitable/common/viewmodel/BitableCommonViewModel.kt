package com.bytedance.ee.bear.bitable.common.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** What the base's plugins share: the table and view the page shows now. */
class BitableCommonViewModel : ViewModel() {
    val currentTableId = MutableLiveData<String?>()
    val currentViewId = MutableLiveData<String?>()
}
