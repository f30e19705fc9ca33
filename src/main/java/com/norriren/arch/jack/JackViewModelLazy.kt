package com.norriren.arch.jack

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import kotlin.reflect.KClass

/**
 * Gets the ViewModel on first use, from the store under the given key, made by the factory when
 * the store has none; initializer runs once on the instance this lazy first returns.
 */
class JackViewModelLazy<VM : ViewModel>(
    private val viewModelClass: KClass<VM>,
    private val keyFactory: () -> String,
    private val storeProducer: () -> ViewModelStore,
    private val factoryProducer: () -> ViewModelProvider.Factory,
    private val initializer: (VM) -> Unit
) : Lazy<VM> {

    private var cached: VM? = null

    override val value: VM
        get() = cached ?: ViewModelProvider(storeProducer(), factoryProducer())
            .get(keyFactory(), viewModelClass.java)
            .also {
                cached = it
                initializer(it)
            }

    override fun isInitialized(): Boolean = cached != null
}
