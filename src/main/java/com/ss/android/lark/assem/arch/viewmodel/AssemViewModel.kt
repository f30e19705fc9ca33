package com.ss.android.lark.assem.arch.viewmodel

import androidx.lifecycle.viewModelScope
import com.norriren.arch.jack.JackViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlin.reflect.KProperty1

/**
 * The view model the parts of an assembled page share. A selectSubscribe runs its action on the
 * selected property now and on each change, on the UI thread, while the view model lives.
 */
abstract class AssemViewModel<S : Any>(initialState: S) : JackViewModel<S>(initialState) {

    fun <A> selectSubscribe(prop: KProperty1<S, A>, action: (A) -> Unit): Job =
        viewModelScope.launch {
            stateFlow.map { prop.get(it) }.distinctUntilChanged().collect { action(it) }
        }
}
