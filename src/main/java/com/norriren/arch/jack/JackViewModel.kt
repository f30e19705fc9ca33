package com.norriren.arch.jack

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * A ViewModel that holds one immutable state S. setState replaces it, and a [JackView] follows
 * the parts it selects.
 */
abstract class JackViewModel<S : Any>(initialState: S) : ViewModel() {

    private val mutableState = MutableStateFlow(initialState)

    val stateFlow: StateFlow<S> get() = mutableState

    val state: S get() = mutableState.value

    /**
     * Replaces the state with reducer's result; safe from any thread.
     */
    protected fun setState(reducer: S.() -> S) {
        mutableState.update { it.reducer() }
    }
}
