package com.ss.android.lark.applock.settings.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ss.android.lark.applock.dependency.AppLockDependency
import javax.inject.Inject

/** The code being set: first entry (pin), then its confirmation (confirmPin). */
class PinSettingViewModel @Inject constructor() : ViewModel() {
    @Inject
    lateinit var dependency: AppLockDependency

    val pin = MutableLiveData<List<Int>?>()
    val confirmPin = MutableLiveData<List<Int>?>()
}
