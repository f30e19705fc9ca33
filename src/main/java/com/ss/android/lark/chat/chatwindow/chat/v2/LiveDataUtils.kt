package com.ss.android.lark.chat.chatwindow.chat.v2

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

object LiveDataUtils {
    /** Observes for the owner's life, skipping null values. */
    @JvmStatic
    fun <T> observe(liveData: LiveData<T>, owner: LifecycleOwner, observer: Observer<T>) {
        liveData.observe(owner, Observer { value -> if (value != null) observer.onChanged(value) })
    }
}
