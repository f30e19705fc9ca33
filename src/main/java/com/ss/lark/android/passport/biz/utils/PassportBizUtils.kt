package com.ss.lark.android.passport.biz.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ss.android.lark.util.share_preference.GlobalSP
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/** Collects the flow while the owner is at least started. */
fun <T> LifecycleOwner.flowCollect(flow: Flow<T>, block: (T) -> Unit) {
    lifecycleScope.launch { repeatOnLifecycle(Lifecycle.State.STARTED) { flow.collect { block(it) } } }
}

object FlowUtils {
    @JvmStatic
    fun <T> collectOnLifecycle(owner: LifecycleOwner, flow: Flow<T>, block: (T) -> Unit) = owner.flowCollect(flow, block)

    @JvmStatic
    fun <T> collect(owner: LifecycleOwner, flow: Flow<T>, block: (T) -> Unit) = observeInCreatedSafely(owner, flow, block)

    /** A page's view state, from its creation on. */
    @JvmStatic
    fun <T> collectState(owner: LifecycleOwner, flow: Flow<T>, block: (T) -> Unit) = observeInCreatedSafely(owner, flow, block)

    /** A page's one-off events, from its creation on. */
    @JvmStatic
    fun <T> collectEvent(owner: LifecycleOwner, flow: Flow<T>, block: (T) -> Unit) = observeInCreatedSafely(owner, flow, block)
}

/** The passport's settings, as the settings sync keeps them. */
object ConfigUtils {
    /** The setting's value; "" when it is not set. */
    @JvmStatic
    fun getValue(key: String): String = GlobalSP.getInstance().getString(key, "").orEmpty()

    @JvmStatic
    fun getConfig(key: String): String = getValue(key)
}

/** Collects the flow from the owner's creation on. */
fun <T> observeInCreatedSafely(owner: LifecycleOwner, flow: Flow<T>, block: (T) -> Unit) {
    owner.lifecycleScope.launch { owner.repeatOnLifecycle(Lifecycle.State.CREATED) { flow.collect { block(it) } } }
}

/** The agreement and authorization-management lines of the consent dialog. */
object AuthPolicyUtils {
    @JvmStatic
    fun setupAgreement(view: android.widget.TextView, agreement: String?) {
        view.text = agreement
        view.visibility = if (agreement.isNullOrEmpty()) android.view.View.GONE else android.view.View.VISIBLE
    }

    @JvmStatic
    fun setupAuthManagement(view: android.widget.TextView, onClick: () -> Unit) {
        view.setOnClickListener { onClick() }
    }
}
