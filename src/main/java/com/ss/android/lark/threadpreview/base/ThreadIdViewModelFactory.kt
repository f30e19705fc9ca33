package com.ss.android.lark.threadpreview.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Builds a thread preview's view model through its constructor that takes the thread id. */
class ThreadIdViewModelFactory(private val threadId: String) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        modelClass.getConstructor(String::class.java).newInstance(threadId)
}
