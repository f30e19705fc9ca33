package com.ss.android.lark.applock.settings.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ss.android.lark.applock.AppLockManager
import com.ss.android.lark.applock.LockData
import com.ss.android.lark.applock.dependency.AppLockDependency
import com.ss.android.lark.applock.model.AppLockModel
import javax.inject.Inject

/** The app-lock setting screen's state: the user's lock data, read and changed through the store. */
class AppLockSettingViewModel @Inject constructor() : ViewModel() {
    @Inject
    lateinit var model: AppLockModel

    @Inject
    lateinit var dependency: AppLockDependency

    private val store get() = AppLockManager.instance().dataService().lockStore()
    private val _lockData = MutableLiveData<LockData>()
    val lockData: LiveData<LockData> = _lockData

    fun requestData() {
        _lockData.value = store.getLockData()
    }

    /** Changes the lock data and saves it. */
    fun updateData(transform: (LockData) -> LockData) {
        val data = transform(_lockData.value ?: store.getLockData())
        store.setLockData(data)
        _lockData.value = data
    }
}
