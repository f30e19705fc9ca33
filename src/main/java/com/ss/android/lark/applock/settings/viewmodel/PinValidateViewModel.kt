package com.ss.android.lark.applock.settings.viewmodel

import androidx.lifecycle.ViewModel
import com.ss.android.lark.applock.model.AppLockModel
import javax.inject.Inject

/** The state of the screen that asks for the current code before the lock setting changes. */
class PinValidateViewModel @Inject constructor() : ViewModel() {
    @Inject
    lateinit var model: AppLockModel
}
