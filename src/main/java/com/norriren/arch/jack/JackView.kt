package com.norriren.arch.jack

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.launch
import kotlin.reflect.KProperty1

/**
 * A screen that follows [JackViewModel] states. Each selectSubscribe runs its action on the state,
 * once the screen is started and each time one of the selected properties changes, on the UI
 * thread, while the screen is started.
 */
interface JackView : LifecycleOwner {

    fun <S : Any, A> selectSubscribe(viewModel: JackViewModel<S>, prop1: KProperty1<S, A>, action: S.() -> Unit) {
        viewModel.selectSubscribe(prop1, action)
    }

    fun <S : Any, A> JackViewModel<S>.selectSubscribe(prop1: KProperty1<S, A>, action: S.() -> Unit): Job =
        lifecycleScope.launch {
            stateFlow.flowWithLifecycle(lifecycle).distinctUntilChangedBy { prop1.get(it) }.collect { it.action() }
        }

    fun <S : Any, A, B> JackViewModel<S>.selectSubscribe(
        prop1: KProperty1<S, A>,
        prop2: KProperty1<S, B>,
        action: S.() -> Unit
    ): Job = lifecycleScope.launch {
        stateFlow.flowWithLifecycle(lifecycle).distinctUntilChangedBy { Pair(prop1.get(it), prop2.get(it)) }.collect { it.action() }
    }
}
